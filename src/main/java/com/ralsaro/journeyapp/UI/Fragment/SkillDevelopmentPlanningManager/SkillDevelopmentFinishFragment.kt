/*
 * Shows the closing screen of the development-planning flow, with a title, an optional note and a
 * button label all taken from the host activity's holder. When the activity has a target user,
 * {newHireName} in the title and in a non-empty note is replaced with that user's first name. An
 * empty note hides its view, and the button closes the whole host activity.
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

class SkillDevelopmentFinishFragment : Fragment() {

    private lateinit var activity: DevelopmentPlanningManagerActivity

    //Views
    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    private lateinit var btnComplete: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_skill_development_finish, container, false)
        activity = getActivity() as DevelopmentPlanningManagerActivity

        txtTitle = view.findViewById(R.id.txtTitle)
        txtInfo = view.findViewById(R.id.txtInfo)
        btnComplete = view.findViewById(R.id.btnComplete)

        initializeUI()
        return view
    }

    private fun initializeUI() {
        btnComplete.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Complete)

        var title = activity.holder.textFinal
        var info = activity.holder.textFinalNote

        // Without a target user, any {newHireName} placeholder stays in the text as written.
        if (activity.content.target_user != null){

            title = title.replace("{newHireName}", activity.content.target_user.first_name)

            if(!info.isEmpty())
            info = info.replace("{newHireName}", activity.content.target_user.first_name)
        }


        // The label shown on the button comes from the holder, replacing the localized text set at
        // the start of this method.
        btnComplete.text = activity.holder.textBtnFinal
        txtTitle.text = title

        // GONE removes the note from the layout, so an empty note leaves no blank space.
        if (info.isEmpty())
            txtInfo.visibility = View.GONE
        else
            txtInfo.text = info

        btnComplete.setOnClickListener(onBtnCompleteClick())
    }

    private fun onBtnCompleteClick() : View.OnClickListener {
        return View.OnClickListener {
            // This ends the host activity itself, so the whole planning flow closes rather than
            // going back one step.
            activity.finish()
        }
    }

}
