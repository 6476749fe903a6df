/*
 * Shows an onboarding step whose main message names the first key contact from the host activity's
 * content, with all texts taken in that content's language. onCreateView looks up every view
 * before initializeUI fills them, so the two must stay in that order. The button calls the host's
 * goForward, which leaves the choice of the next screen to the activity.
 */
package com.ralsaro.journeyapp.UI.Fragment.OnboardingABC

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.ABCOnBoardingActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class AbcManagerCommunicateBuddyFragment : Fragment() {
    private lateinit var activity: ABCOnBoardingActivity

    private lateinit var txtTitleTop: TextView
    private lateinit var txtInfo: TextView
    private lateinit var txtInfo2: TextView
    private lateinit var btnWillDo: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_abc_manager_communicate_buddy, container, false)
        // Must be set before initializeUI, which reads both the language and the contact list from
        // the host's content.
        activity = getActivity() as ABCOnBoardingActivity

        txtTitleTop = rootView.findViewById(R.id.txtTitleTop)
        txtInfo = rootView.findViewById(R.id.txtInfo)
        txtInfo2 = rootView.findViewById(R.id.txtInfo2)
        btnWillDo = rootView.findViewById(R.id.btnWillDo)

        initializeUI()

        return rootView
    }

    private fun initializeUI() {
        txtTitleTop.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Buddy)

        var buddyTxt = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCManagerCommunicateInfo)
        // If the list is null or empty, or the first contact's title is empty, the {buddyName}
        // placeholder stays in the message unchanged; only the first contact is ever used.
        activity.content.contacts?.let {
            if (it.size > 0) {
                // The element is cast to KeyContactModel, so an element of any other type throws
                // ClassCastException.
                if ((it[0] as KeyContactModel).key_contact_title.isNotEmpty()) {
                    buddyTxt = buddyTxt.replace("{buddyName}", (it[0] as KeyContactModel).key_contact_title)
                }
            }
        }
        txtInfo.text = buddyTxt

        txtInfo2.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCManagerCommunicateDesc)
        btnWillDo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCManagerCommunicateBtn)

        btnWillDo.setOnClickListener(onBtnWillDoClick())
    }

    private fun onBtnWillDoClick(): View.OnClickListener {
        return View.OnClickListener {
            // Advances the flow through the host rather than replacing fragments here.
            activity.goForward()
        }
    }
}
