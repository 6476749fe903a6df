/*
 * Shows the closing screen of a request flow. It picks a "complete" or "not complete" message
 * depending on the holder's isAllQuestionsCompleted flag, localizes it to the content's language,
 * and fills in placeholders. Tapping the button finishes the host activity. The host must be a
 * RequestContentActivity, and the views are bound before initializeUI reads them.
 */
package com.ralsaro.journeyapp.UI.Fragment.RequestContentFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.RequestContentActivity
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class RequestCompleteFragment : Fragment() {

    /**
     * Set in onCreateView by a cast that throws ClassCastException if the fragment is attached to
     * any other activity type.
     */
    private lateinit var activity : RequestContentActivity

    private lateinit var btnComplete: TextView
    private lateinit var txtInfo: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val layout = inflater.inflate(R.layout.fragment_request_complete, container, false)
        activity = getActivity() as RequestContentActivity

        txtInfo = layout.findViewById(R.id.txtInfo)
        btnComplete = layout.findViewById(R.id.btnComplete)

        initializeUI()

        return layout
    }

    private fun initializeUI() {
        var txt: String

        // set info text
        txt = if (activity.holder.isAllQuestionsCompleted) {
            StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.RequestCompleteInfo)
        } else {
            StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.RequestNotCompleteInfo)
        }

        // set button text
        btnComplete.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Complete)

        txt.replace("{userName}", activity.user.name.split(" ")[0])
        var txtInfoFinal = txt

        // Each key in replacement_texts is replaced literally by its value, in map iteration
        // order. With no options or no map, the text passes through unchanged.
        if (activity.content.options?.replacement_texts != null) {
            val replaceList = activity.content.options.replacement_texts
            replaceList.forEach {
                txtInfoFinal = txtInfoFinal.replace(it.key, it.value)
            }
        }

        // This runs after the custom replacements, so a {userName} brought in by a replacement
        // value is filled too. Only the first space-separated word is used: "Ana Maria Lopez"
        // gives "Ana", and a name without spaces is used whole.
        txtInfoFinal = txtInfoFinal.replace("{userName}",
        SaveLoadUtil.getUser(activity).name.split(" ")[0])

        txtInfo.text = txtInfoFinal

        // handle button clicks
        btnComplete.setOnClickListener(onBtnCompleteClick())
    }

    private fun onBtnCompleteClick() : View.OnClickListener {
        return View.OnClickListener {
            // Finishing the activity closes the whole request flow, not only this fragment.
            activity.finish()
        }
    }
}
