/*
 * Shows a localized title and a Continue button in the development planning flow; tapping Continue
 * tells the hosting DevelopmentPlanningManagerActivity to go forward. Text is set once in
 * onCreateView from the activity's content.lang, so a later language change shows only when the
 * view is recreated.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class SkillDevelopmentPlanNextInfoFragment : Fragment() {

    private lateinit var activity: DevelopmentPlanningManagerActivity
    private lateinit var txtTitle: TextView
    private lateinit var btnContinue: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_skill_development_plan_next_info, container, false)
        // The host must be DevelopmentPlanningManagerActivity or the cast throws; initializeUI
        // reads its content, so it has to run after this assignment.
        this.activity = this.getActivity() as DevelopmentPlanningManagerActivity
        this.btnContinue = view.findViewById<TextView>(R.id.btnContinue)
        this.txtTitle = view.findViewById<TextView>(R.id.txtTitle)
        this.initializeUI()
        return view
    }

    private fun initializeUI() {
        this.txtTitle.setText(
            StringUtil.getStringForLanguage(
                activity,
                activity.content.lang,
                R.string.DevelopmentPlanningPlanTitle
            )
        )
        this.btnContinue.setText(
            StringUtil.getStringForLanguage(
                activity,
                activity.content.lang,
                R.string.Continue
            )
        )
        this.btnContinue.setOnClickListener(onBtnContinueClick())
    }

    /**
     * Unlike the accept screen, each tap calls goForward at once, with no delay or tap guard.
     */
    private fun onBtnContinueClick(): View.OnClickListener {
        return View.OnClickListener {
            activity.goForward()
        }
    }
}
