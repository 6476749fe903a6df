/*
 * Shows the introductory step of the new-hire knowledge-requirement flow. The localized text names
 * the target user of the host's content. onCreateView binds the host and views before initializeUI
 * reads them. Continue hands control back to the host's goForward.
 */
package com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity.KnowledgeRequirementNewHireActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class KnowledgeRequirementNewHireInfoFragment : Fragment() {
    private lateinit var activity: KnowledgeRequirementNewHireActivity
    private lateinit var txtInfo: TextView
    private lateinit var btnContinue: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_knowledge_requirement_new_hire_info, container, false)
        activity = getActivity() as KnowledgeRequirementNewHireActivity
        txtInfo = v.findViewById(R.id.txtInfo)
        btnContinue = v.findViewById(R.id.btnContinue)
        initializeUI()
        return v
    }

    /**
     * Unlike its siblings this is public, but calling it before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    fun initializeUI() {
        btnContinue.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue)
        // The placeholder gets target_user.first_name whole, not split like the user names
        // elsewhere. Every "{managerName}" occurrence is replaced, and text without the
        // placeholder is left unchanged.
        txtInfo.text = StringUtil.getStringForLanguage(
            activity,
            activity.content.lang,
            R.string.KnowledgeRequirementNewHireInfo
        ).replace("{managerName}", activity.content.target_user.first_name)
        btnContinue.setOnClickListener {
            activity.goForward()
        }
    }
}
