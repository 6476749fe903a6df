/*
 * Collects free-text feedback about the target user and keeps it in the hosting activity's shared
 * holder before advancing the flow. onCreateView binds the views and then initializeUI sets the
 * localized hint, button label and title, and refills the input from holder.textFeedbackPrevious.
 * That refill means text saved on an earlier visit to this step reappears. Pressing OK writes the
 * current text back to the holder and then calls goForward.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class SkillDevelopmentInputFeedbackFragment: Fragment() {

    private lateinit var activity: DevelopmentPlanningManagerActivity
    private lateinit var txtInfo: TextView
    private lateinit var editInput: EditText
    private lateinit var txtOk: TextView
    private lateinit var btnOk: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_skill_development_input_feedback, container, false)

        // The host must be DevelopmentPlanningManagerActivity or the cast throws; initializeUI
        // depends on its content and holder.
        this.activity = getActivity() as DevelopmentPlanningManagerActivity
        this.txtInfo = view.findViewById(R.id.txtInfo)
        this.editInput = view.findViewById(R.id.editInput)
        this.txtOk = view.findViewById(R.id.txtOk)
        this.btnOk = view.findViewById(R.id.btnOk)
        this.initializeUI()

        return view
    }

    private fun initializeUI(){
        this.editInput.hint = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.SurveyInputHint)
        this.txtOk.text = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.Ok)
        var string = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.DevelopmentPlanningFeedbackTitle)
        val newHireName = this.activity.content.target_user.first_name
        // Each "{newHireName}" placeholder in the title becomes the target user's first name.
        string = string.replace("{newHireName}", newHireName)
        this.txtInfo.text = string
        // Restores text kept by an earlier OK press, so returning to this step does not lose what
        // was typed.
        this.editInput.setText(this.activity.holder.textFeedbackPrevious)
        this.btnOk.setOnClickListener(this.onBtnOkClick())
    }

    private fun onBtnOkClick(): View.OnClickListener {
        return View.OnClickListener {
            // The text is stored before goForward so the next step can already read it; an empty
            // field is saved as an empty string.
            this.activity.holder.textFeedbackPrevious = this.editInput.text.toString()
            this.activity.goForward()
        }
    }
}
