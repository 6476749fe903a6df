/*
 * Shows a manager info screen that names the new hire and lets the manager continue. onCreateView
 * binds the host activity and views, then initializeUI sets the button label in the content's
 * language. It also puts the target user's first name into the info text, with no Turkish suffix
 * handling. Continue calls the host's goForward.
 */
package com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity.KnowledgeRequirementManagerActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class KnowledgeRequirementManagerInfoFragment : Fragment(){
    private lateinit var managerActivity: KnowledgeRequirementManagerActivity

    private lateinit var txtInfo: TextView
    private lateinit var btnContinue: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(
            R.layout.fragment_knowledge_requirement_info,
            container,
            false
        )
        // If the host is any other activity, the cast throws before initializeUI can run.
        managerActivity = activity as KnowledgeRequirementManagerActivity

        txtInfo = v.findViewById(R.id.txtInfo)
        btnContinue = v.findViewById(R.id.btnContinue)

        initializeUI()

        return v
    }

    private fun initializeUI() {
        btnContinue.text = StringUtil.getStringForLanguage(
            managerActivity,
            managerActivity.content.lang,
            R.string.Continue
        )

        var info = StringUtil.getStringForLanguage(
            managerActivity,
            managerActivity.content.lang,
            R.string.KnowledgeRequirementManagerInfo
        )

        if(managerActivity.content.target_user != null){
            // String.replace swaps every occurrence of the token. If there is no target user, the
            // placeholder is shown unchanged.
            info = info.replace("{newHireName}", managerActivity.content.target_user.first_name)
        }
        txtInfo.text = info
        // Navigation is left to the host, so this fragment keeps no state of its own.
        btnContinue.setOnClickListener {
            managerActivity.goForward()
        }
    }
}
