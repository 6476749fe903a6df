/*
 * Shows a localized title naming the target user plus two option panels, and records which panel
 * the user taps in the hosting activity's shared holder before moving the flow forward.
 * onCreateView binds the views and then calls initializeUI. initializeUI fills the texts, tags the
 * panels 0 and 1, and clears any earlier choice. One click listener serves both panels: it reads
 * the tag, stores it in holder.firstInfoSelectedOption, highlights the matching panel and calls
 * goForward on the activity.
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

class SkillDevelopmentInfoFragment : Fragment() {

    private lateinit var activity: DevelopmentPlanningManagerActivity
    private lateinit var txtTitle:TextView
    private lateinit var pnlA:View
    private lateinit var txtA:TextView
    private lateinit var pnlB:View
    private lateinit var txtB:TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_skill_development_info, container, false)
        // The cast throws ClassCastException unless the host is
        // DevelopmentPlanningManagerActivity, and it must run before initializeUI, which reads
        // content and holder from it.
        this.activity = getActivity() as DevelopmentPlanningManagerActivity
        this.txtTitle = view.findViewById(R.id.txtTitle)
        this.txtA = view.findViewById(R.id.txtA)
        this.pnlA = view.findViewById(R.id.pnlA)
        this.txtB = view.findViewById(R.id.txtB)
        this.pnlB = view.findViewById(R.id.pnlB)

        this.initializeUI()

        return view
    }

    private fun initializeUI(){
        var string = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.DevPlanFirstInfoTitle)
        val newHireName = this.activity.content.target_user.first_name
        // Every literal "{newHireName}" in the localized string is replaced with the target user's
        // first name.
        string = string.replace("{newHireName}", newHireName)
        this.txtTitle.text = string
        this.txtA.text = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.DevelopmentPlanInfoA)
        this.txtB.text = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.DevelopmentPlanInfoB)
        this.pnlA.setOnClickListener(this.onOptionClick())
        this.pnlB.setOnClickListener(this.onOptionClick())
        // The tags tell the shared listener which panel was tapped: 0 means panel A and 1 means
        // panel B.
        this.pnlA.tag = 0
        this.pnlB.tag = 1
        // The choice is reset to null each time the view is built, so an earlier selection does
        // not carry into this screen.
        this.activity.holder.firstInfoSelectedOption = null
    }

    private fun onOptionClick():View.OnClickListener{
        return View.OnClickListener {
            // For example, tapping pnlB gives tag 1, which is stored and highlights pnlB; any
            // other tag only stores the value.
            val optionSelected = it.tag as Int?
            this.activity.holder.firstInfoSelectedOption = optionSelected
            if (optionSelected == 0){
                this.pnlA.setBackgroundResource(R.drawable.background_type_form_item_container_selected)
            }else{
               if (optionSelected == 1){
                   this.pnlB.setBackgroundResource(R.drawable.background_type_form_item_container_selected)
               }
            }
            // The flow advances on every tap, whatever tag was read.
            this.activity.goForward()
        }
    }

}
