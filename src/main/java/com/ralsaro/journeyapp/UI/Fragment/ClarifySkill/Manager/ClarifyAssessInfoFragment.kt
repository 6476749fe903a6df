/*
 * Shows the opening step of the manager skill-clarification flow: a localized info text and a
 * continue button, both in the host content's language. The target user's first name fills the
 * text's placeholder when that user is present. Tapping continue passes control to the host's
 * goForward, so this fragment keeps no navigation state of its own.
 */
package com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.ClarifySkillManagerActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class ClarifyAssessInfoFragment : Fragment() {

    private lateinit var txtInfo: TextView
    private lateinit var btnContinue: TextView
    private lateinit var hostActivity: ClarifySkillManagerActivity

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_clarify_assess_info, container, false)
        // The cast throws unless the host is a ClarifySkillManagerActivity, and initializeUI needs
        // this field already set.
        hostActivity = activity as ClarifySkillManagerActivity
        txtInfo = view.findViewById(R.id.txtInfo)
        btnContinue = view.findViewById(R.id.btnContinue)

        initializeUI()

        return view
    }

    private fun initializeUI() {
        btnContinue.text = StringUtil.getStringForLanguage(
            hostActivity,
            hostActivity.content.lang,
            R.string.Continue
        )

        var info = StringUtil.getStringForLanguage(
            hostActivity,
            hostActivity.content.lang,
            R.string.ClarifyAssessInfo
        )

        // When there is no target user, {newHireName} stays in the text unreplaced.
        if (hostActivity.content.target_user != null) {
            val targetName = hostActivity.content.target_user.first_name
            info = info.replace("{newHireName}", targetName)
        }

        txtInfo.text = info

        // Moving to the next step is left entirely to the host activity.
        btnContinue.setOnClickListener {
            hostActivity.goForward()
        }
    }
}
