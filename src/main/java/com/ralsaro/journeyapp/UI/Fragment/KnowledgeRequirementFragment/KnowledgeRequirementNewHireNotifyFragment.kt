/*
 * Shows the final notification step of the new-hire knowledge-requirement flow. onCreateView
 * inflates the layout, binds the host and views, then calls initializeUI. initializeUI localizes
 * the texts through the host's content.lang and greets the saved user by first name. Done finishes
 * the host activity.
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
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class KnowledgeRequirementNewHireNotifyFragment : Fragment() {
    private lateinit var activity: KnowledgeRequirementNewHireActivity
    private lateinit var txtInfo: TextView
    private lateinit var btnDone: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(
            R.layout.fragment_knowledge_requirement_new_hire_notify, container
            , false
        )
        activity = getActivity() as KnowledgeRequirementNewHireActivity
        txtInfo = v.findViewById(R.id.txtInfo)
        btnDone = v.findViewById(R.id.btnDone)
        initializeUI()
        return v
    }

    private fun initializeUI() {
        btnDone.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Done)
        // The name is split on single spaces, so "Ana Maria" gives "Ana". An empty name or one
        // with a leading space gives an empty string.
        val userName = SaveLoadUtil.getUser(activity).name
        // Only the first word of the user's name is shown
        txtInfo.text = StringUtil.getStringForLanguage(
            activity,
            activity.content.lang,
            R.string.KnowledgeRequirementNotify
        ).replace("{userName}", userName.split(" ").get(0))
        // Finishing here ends the flow rather than calling goForward.
        btnDone.setOnClickListener {
            activity.finish()
        }
    }
}
