/*
 * Shows the introductory information step of a survey hosted in SurveyActivity. initializeUI takes
 * the survey description, or a language-specific default text when it is null or empty. It then
 * applies the optional replacement texts and shrinks the font when the result is long. The
 * continue button calls the activity's goForward to move to the next step.
 */
package com.ralsaro.journeyapp.UI.Fragment.SurveyFragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.SurveyActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class SurveyInfoFragment : Fragment() {

    private lateinit var activity: SurveyActivity

    private lateinit var txtInfo: TextView
    private lateinit var btnContinue: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_survey_info, container, false)

        // The cast requires SurveyActivity as host and must happen before initializeUI, which
        // reads its content.
        this.activity = getActivity() as SurveyActivity

        txtInfo = view.findViewById(R.id.txtInfo)
        btnContinue = view.findViewById(R.id.btnContinue)

        initializeUI()

        return view
    }

    /**
     * UI initialisation
     */
    private fun initializeUI() {
        this.btnContinue.text = StringUtil.getStringForLanguage(
            this.activity,
            this.activity.content.lang,
            R.string.Continue
        )
        var textInfo = this.activity.content.description
        // A null or empty description falls back to the default string in the survey's language.
        if (textInfo.isNullOrEmpty()) {
            textInfo = StringUtil.getStringForLanguage(
                this.activity,
                this.activity.content.lang,
                R.string.SurveyInfoDefault
            )
        }

        val replacementtexts = this.activity.content.options?.replacement_texts
        if(replacementtexts != null) {
            // Each key is replaced literally, in the map's iteration order, so a replacement whose
            // value contains a later key is itself rewritten.
            for (entry in replacementtexts) {
                textInfo = textInfo.replace(entry.key, entry.value)
            }
        }

        this.txtInfo.text = textInfo

        // The length is measured after replacements, so a 480-character text that grows to 520 is
        // still drawn at 16sp.
        if(textInfo.length > 500) {
            this.txtInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }

        // Button onClick Listener
        this.btnContinue.setOnClickListener(onBtnContinueClick())
    }

    private fun onBtnContinueClick(): View.OnClickListener {
        return View.OnClickListener {
            this.activity.goForward()
        }
    }
}
