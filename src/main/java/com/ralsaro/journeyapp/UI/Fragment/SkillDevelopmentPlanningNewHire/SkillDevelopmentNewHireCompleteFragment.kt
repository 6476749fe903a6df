/*
 * Shows the closing screen of the new-hire development planning flow. It casts the host to
 * DevelopmentPlanningNewHireActivity and localizes the button and title in the activity's content
 * language. It fills the title's {userName} placeholder with the stored user's first name, and
 * tapping the button closes the host activity.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningNewHire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningNewHireActivity
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class SkillDevelopmentNewHireCompleteFragment : Fragment() {

    private lateinit var activity: DevelopmentPlanningNewHireActivity
    private lateinit var txtTitle: TextView
    private lateinit var btnComplete: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_skill_development_new_hire_complete, container, false)
        // The cast throws ClassCastException under any other host, and it must run before
        // initializeUI, which reads activity.
        activity = getActivity() as DevelopmentPlanningNewHireActivity

        txtTitle = view.findViewById(R.id.txtTitle)
        btnComplete = view.findViewById(R.id.btnComplete)

        initializeUI()
        return view
    }

    private fun initializeUI(){
        btnComplete.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Complete)
        var title = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanNewHireTitle)
        // Only the first name is shown in the title
        var userName = SaveLoadUtil.getUser(activity).name.split(" ")
        // For example, "Ana Lopez" splits to ["Ana", "Lopez"], so {userName} becomes "Ana". An
        // empty name splits to [""], so index 0 always exists.
        txtTitle.text = title.replace("{userName}", userName[0])
        btnComplete.setOnClickListener(onBtnCompleteClick())
    }

    private fun onBtnCompleteClick(): View.OnClickListener? {
        return View.OnClickListener {
            // Finishing the host ends the whole planning flow, not just this fragment.
            activity.finish()
        }
    }
}
