/*
 * Shows a localized title and a nudge text for the host activity's target user, with a button that
 * passes control back to the activity. onCreateView inflates the layout, casts the host to
 * DevelopmentPlanningTrackingActivity, binds the two views and then calls initializeUI.
 * initializeUI builds both strings from the activity's content before the click listener is set.
 */
package com.ralsaro.journeyapp.UI.Fragment.DevelopmentTracking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningTrackingActivity
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class DevelopmentTrackingNotCompletedInfoFragment : Fragment() {
    private lateinit var activity : DevelopmentPlanningTrackingActivity
    private lateinit var txtTitle : TextView
    private lateinit var btnGiveFeedBack : TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val  view = inflater.inflate(R.layout.fragment_development_tracking_not_completed_info, container, false)
        activity = getActivity() as DevelopmentPlanningTrackingActivity
        txtTitle = view.findViewById(R.id.txtTitle)
        btnGiveFeedBack = view.findViewById(R.id.btnGiveFeedBack)

        initializeUI()


        return view
    }


    private fun initializeUI(){

        // Both templates keep their {newHireName} placeholder when target_user is null.
        var tempTitle = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.DevelopmentTrackingNotCompleteInfo)
        var tempQuestion = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.DevelopmentTrackingNudgeNewHire)

        if(activity.content.target_user != null) {
            val first_name =  activity.content.target_user.first_name
            tempTitle = tempTitle.replace("{newHireName}", first_name)
            // The question text goes through LanguageUtil with the first name, the "{yönelmeHal}"
            // placeholder and the content language, rather than through a plain replace as for the
            // title.
            tempQuestion = LanguageUtil.replaceNameString(tempQuestion,"{newHireName}",first_name,"{yönelmeHal}",activity.content.lang)
        }

        txtTitle.text =tempTitle

        // The button shows the filled-in question text, not a fixed feedback label.
        btnGiveFeedBack.text = tempQuestion




        // The click listener only calls goForward on the host activity.
        btnGiveFeedBack.setOnClickListener(btnGiveFeedbackClick())
    }

    private fun btnGiveFeedbackClick(): View.OnClickListener? {
        return View.OnClickListener{

            activity.goForward()
        }
    }

}
