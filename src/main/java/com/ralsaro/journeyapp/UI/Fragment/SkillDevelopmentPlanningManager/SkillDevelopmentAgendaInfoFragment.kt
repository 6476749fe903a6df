/*
 * Shows an introduction to the development agenda with a title and a body text, both filled with
 * the target user's first name. Every label is resolved for the content's language rather than the
 * device locale. The body text depends on whether the holder marks this as the first plan. The
 * continue button only advances the host's flow.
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
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class SkillDevelopmentAgendaInfoFragment : Fragment() {
    /**
     * The host must be a DevelopmentPlanningManagerActivity, or the cast in onCreateView throws.
     * Its content and holder feed initializeUI.
     */
    private lateinit var activity: DevelopmentPlanningManagerActivity

    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    private lateinit var btnContinue: TextView


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_skill_development_agenda_info, container, false)
        activity = getActivity() as DevelopmentPlanningManagerActivity

        txtTitle = view.findViewById(R.id.txtTitle)
        txtInfo = view.findViewById(R.id.txtInfo)
        btnContinue = view.findViewById(R.id.btnContinue)

        initializeUI()
        return view
    }

    private fun initializeUI() {
        btnContinue.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Start)

        var titleStr = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningInfoTitle)
        titleStr = titleStr.replace("{newHireName}", activity.content.target_user.first_name)

        var textStr: String

        // The first plan uses a different template, which may hold an extra "{iyelik}"
        // placeholder. That template is passed to LanguageUtil.replaceNameString together with the
        // language. The other branch needs only a plain replacement of {newHireName}.
        if (activity.holder.isFirst)
        {
            val text_ = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningAgendaTitleFirst)
            textStr = LanguageUtil.replaceNameString(text_,"{newHireName}",activity.content.target_user.first_name, "{iyelik}", activity.content.lang)

        }
        else
        {
            textStr = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningAgendaTitle)
            textStr = textStr.replace("{newHireName}", activity.content.target_user.first_name)
        }


        txtInfo.text = textStr
        txtTitle.text = titleStr


        btnContinue.setOnClickListener(onBtnContinueClick())
    }

    private fun onBtnContinueClick(): View.OnClickListener {
        return View.OnClickListener {
            // The fragment keeps no state of its own. Moving to the next step is left entirely to
            // the activity.
            activity.goForward()
        }
    }

}
