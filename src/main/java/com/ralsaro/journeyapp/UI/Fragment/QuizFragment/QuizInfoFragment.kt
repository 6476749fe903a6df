/*
 * Builds a quiz's intro screen from the hosting QuizActivity's content: an optional duration line,
 * a description and a Continue button that hands control back to the activity. The host must be a
 * QuizActivity whose content is already set, because onCreateView casts it and initializeUI reads
 * it at once.
 */
package com.ralsaro.journeyapp.UI.Fragment.QuizFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.QuizActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class QuizInfoFragment : Fragment() {
    private lateinit var activity: QuizActivity
    private lateinit var txtInfo: TextView
    private lateinit var btnContinue: TextView
    private lateinit var pnlDurationInfo: View
    private lateinit var txtDurationInfo: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_quiz_info, container, false)
        this.activity = getActivity() as QuizActivity

        txtInfo = view.findViewById(R.id.txtInfo)
        btnContinue = view.findViewById(R.id.btnContinue)
        pnlDurationInfo = view.findViewById(R.id.pnlDurationInfo)
        txtDurationInfo = view.findViewById(R.id.txtDurationInfo)

        initializeUI()

        return view
    }

    private fun initializeUI() {
        if(activity.content.duration!=0){
            val durationInfoText: String;
            var duration: Int;
            // Duration is treated as seconds, and integer division drops the remainder: 150 shows
            // the minutes template with 2, while 45 shows the seconds template with 45.
            if (activity.content.duration >= 60) {
                durationInfoText = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.QuizDurationMinutesInfo)
                duration = activity.content.duration / 60
            } else {
                durationInfoText = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.QuizDurationSecondsInfo)
                duration = activity.content.duration
            }
            val text = durationInfoText.replace("{duration}", duration.toString())
            txtDurationInfo.text = text
        }else{
            // A duration of zero hides the whole duration panel rather than showing a zero value.
            pnlDurationInfo.visibility = View.GONE
        }

        var info: String;
        val extras = activity.intent.extras
        // The generic content-quiz text is used only when the flag is present and true.
        if (extras!=null && extras.containsKey("isContentQuiz") && extras.getBoolean("isContentQuiz")) {
            info = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ContentQuizDesc)
        } else {
            info = activity.content.description
            // A description that is empty or is the literal text "null" falls back to the default
            // info string.
            if (info == "null" || info.isEmpty()) {
                info = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.QuizInfoDefault)
            }
        }
        // Pairs are applied one after another, so a later key can match text inserted by an
        // earlier value; nothing is replaced when options or the map is null.
        activity.content.options?.replacement_texts?.forEach { text ->
            info = info.replace(text.key, text.value)
        }

        txtInfo.text = info
        btnContinue.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue)
        btnContinue.setOnClickListener(onBtnContinueClick())
    }

    private fun onBtnContinueClick(): View.OnClickListener {
        return View.OnClickListener { _ ->
            activity.goForward()
        }
    }
}
