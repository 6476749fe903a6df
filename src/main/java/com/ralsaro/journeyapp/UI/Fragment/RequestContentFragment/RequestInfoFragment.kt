/*
 * Shows the opening screen of a request flow. It hides the host's loading indicator and fills a
 * localized title template with the user's first name and the content description. Tapping
 * Continue hands control back to the host activity. The host must be a RequestContentActivity,
 * whose user and content are read while the views are set up.
 */
package com.ralsaro.journeyapp.UI.Fragment.RequestContentFragment

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.RequestContentActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class RequestInfoFragment : Fragment() {

    private lateinit var activity : RequestContentActivity

    private lateinit var btnContinue: TextView
    private lateinit var txtInfo: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        val layout = inflater.inflate(R.layout.fragment_request_info, container, false)
        activity = getActivity() as RequestContentActivity

        txtInfo = layout.findViewById(R.id.txtInfo)
        btnContinue = layout.findViewById(R.id.btnContinue)

        initializeUI()

        return layout
    }

    /**
     * Called from onCreateView once both views are bound, so the loading indicator is hidden as
     * soon as this fragment's view is built.
     */
    private fun initializeUI() {
        // remove loading animation
        activity.hideLoading()

        // set button text
        btnContinue.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue)

        // set info text
        var txtInfoFinal =
            StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.RequestInfoTitle)

        // Only the first space-separated word of the name is inserted, e.g. "Ana Maria" gives
        // "Ana".
        txtInfoFinal = txtInfoFinal.replace("{userName}",
            activity.user.name.split(" ")[0])

        // A null description removes the {textDesc} placeholder rather than leaving it visible.
        txtInfoFinal = if (activity.content.description != null) {
            txtInfoFinal.replace("{textDesc}", activity.content.description)
        } else {
            txtInfoFinal.replace("{textDesc}", "")
        }

        txtInfo.text = txtInfoFinal

        // The length is counted after substitution, so a long description can push the text past
        // 500 characters and drop it to 16sp. Shorter text keeps the size set in the layout.
        if (txtInfoFinal.length > 500) {
            txtInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.toFloat())
        }

        // handle button clicks
        btnContinue.setOnClickListener(onBtnContinueClick())
    }

    private fun onBtnContinueClick() : View.OnClickListener {
        return View.OnClickListener {
            // Navigation is left entirely to the host's goForward, and this fragment keeps no
            // progress state of its own.
            activity.goForward()
        }
    }
}
