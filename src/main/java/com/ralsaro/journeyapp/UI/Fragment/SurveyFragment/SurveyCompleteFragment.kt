/*
 * Builds the last screen of a survey. It picks a message, starting from the localized default,
 * then the content's final message, then the managers note. It applies each replacement text as a
 * literal substring swap, then puts the stored user's first name in place of {userName}. The
 * button label is localized, and tapping it finishes the host SurveyActivity. The host is cast
 * before initializeUI, since every step reads activity.content.
 */
package com.ralsaro.journeyapp.UI.Fragment.SurveyFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.SurveyActivity
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class SurveyCompleteFragment : Fragment() {

    private lateinit var activity: SurveyActivity
    private lateinit var txtInfo: TextView
    private lateinit var btnComplete: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_survey_complete, container, false)
        activity = getActivity() as SurveyActivity
        txtInfo = view.findViewById(R.id.txtInfo)
        btnComplete = view.findViewById(R.id.btnComplete)

        initializeUI()
        return view
    }

    private fun initializeUI(){
        var complete_message = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.SurveyCompleteInfo)
        btnComplete.text =
            StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Complete)

        // A non-empty managers note takes precedence over the final message
        if (activity.content.details != null) {
            // An empty final message is skipped, so the localized default stays.
            if (activity.content.details.final_message != null && activity.content.details.final_message.length > 0) {
                complete_message = activity.content.details.final_message
            }
            if (activity.content.details.managers_note != null) {
                if (activity.content.details.managers_note.length > 0) {
                    complete_message = activity.content.details.managers_note
                }
            }
        }

        if (activity.content.options != null) {
            if (activity.content.options.replacement_texts != null) {
                // Swaps run in the map's iteration order, so a value that contains a later key is
                // rewritten again. {userName} is filled only afterwards, so a replacement value
                // holding {userName} also gets the first name.
                activity.content.options.replacement_texts.forEach { replacements ->
                    val replacement_key = replacements.key
                    val replacement_value = replacements.value
                    complete_message = complete_message.replace(replacement_key,replacement_value)
                }
            }
        }


        // Only the first name is shown in the message
        var userName = SaveLoadUtil.getUser(activity).name.split(" ")
        // An empty stored name splits to a single empty element, so the placeholder becomes blank
        // rather than failing.
        txtInfo.text = complete_message.replace("{userName}", userName[0])
        btnComplete.setOnClickListener(onBtnCompleteClick())
    }

    private fun onBtnCompleteClick(): View.OnClickListener? {
        return View.OnClickListener {
            // This closes the survey activity itself.
            activity.finish()
        }
    }
}
