/*
 * Shows the host activity's development-plan survey results as a list, under a localized title
 * that names the target user, with a feedback button that hands control back to the host activity.
 * onCreateView inflates the layout, binds the views and gives the RecyclerView a vertical
 * LinearLayoutManager, then calls initializeUI. initializeUI reads the language, target user and
 * survey results from the activity's content. The activity must already have that content loaded
 * when the view is created.
 */
package com.ralsaro.journeyapp.UI.Fragment.DevelopmentTracking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning.SkillDevelopmentSurveyResultsAdapter
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningTrackingActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class DevelopmentTrackingFragment : Fragment() {
    private lateinit var activity : DevelopmentPlanningTrackingActivity
    private lateinit var txtTitle : TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter : SkillDevelopmentSurveyResultsAdapter
    private lateinit var btnGiveFeedBack : TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val  view = inflater.inflate(R.layout.fragment_development_tracking, container, false)
        // The cast throws ClassCastException if this fragment is hosted by any other activity; the
        // field is used later by initializeUI and the click listener.
        activity = getActivity() as DevelopmentPlanningTrackingActivity
        txtTitle = view.findViewById(R.id.txtTitle)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager= LinearLayoutManager(activity)
        btnGiveFeedBack = view.findViewById(R.id.btnGiveFeedBack)

        initializeUI()

        return view
    }


    private fun initializeUI(){

        btnGiveFeedBack.text = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.DevelopmentTrackingGiveFeedback)

        // The template holds a {newHireName} placeholder; when there is no target user, the
        // placeholder is left in the title as written.
        var tempTitle = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.DevelopmentPlanningReviewInfoTitle)

        if(activity.content.target_user != null) {
            val first_name =  activity.content.target_user.first_name
            tempTitle = tempTitle.replace("{newHireName}", first_name)
        }

        txtTitle.text = tempTitle

        // The results list is passed to the adapter as it stands, so the adapter decides how it is
        // displayed.
        val surveyResultList = activity.content.dev_plan_survey_results
        adapter = SkillDevelopmentSurveyResultsAdapter(activity, surveyResultList)
        recyclerView.adapter= adapter


        // Tapping the button only calls the activity's goForward, so what comes next is decided by
        // the activity.
        btnGiveFeedBack.setOnClickListener(btnGiveFeedbackClick())
    }

    private fun btnGiveFeedbackClick(): View.OnClickListener? {
        return View.OnClickListener{

            activity.goForward()
        }
    }

}
