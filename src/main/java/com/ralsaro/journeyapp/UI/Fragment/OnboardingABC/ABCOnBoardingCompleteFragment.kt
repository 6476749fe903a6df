/*
 * Shows the closing screen of the onboarding flow: it inflates its layout, fills a message and a
 * button with strings in the host activity's content language, and lets the button finish the host
 * activity. The host must be ABCOnBoardingActivity, because its content is read while the view is
 * built.
 */
package com.ralsaro.journeyapp.UI.Fragment.OnboardingABC

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.ABCOnBoardingActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class ABCOnBoardingCompleteFragment : Fragment() {
    private lateinit var activity: ABCOnBoardingActivity

    private lateinit var txtInfo: TextView
    private lateinit var btnDone: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_abc_onboarding_complete, container, false)
        // Assigned before initializeUI runs, since every text lookup reads activity.content; any
        // other host type throws ClassCastException here.
        activity = getActivity() as ABCOnBoardingActivity

        txtInfo = rootView.findViewById(R.id.txtInfo)
        btnDone = rootView.findViewById(R.id.btnDone)

        initializeUI()

        return rootView
    }

    private fun initializeUI() {
        btnDone.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Complete)
        txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCCompleteTitle)
        btnDone.setOnClickListener(onBtnDoneClick())
    }

    private fun onBtnDoneClick(): View.OnClickListener {
        return View.OnClickListener {
            // Closes the whole host activity instead of stepping forward, so no later step is
            // reached from this screen.
            activity.finish()
        }
    }
}
