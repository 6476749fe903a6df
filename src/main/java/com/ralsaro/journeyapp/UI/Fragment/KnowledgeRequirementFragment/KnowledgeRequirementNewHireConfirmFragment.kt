/*
 * Shows the confirmation step of the new-hire knowledge-requirement flow inside
 * KnowledgeRequirementNewHireActivity. onCreateView inflates the layout, binds the views and the
 * host, then calls initializeUI. initializeUI fills both texts in the language held in the host's
 * content. It also wires the button to the host's goForward, so the host decides which step comes
 * next.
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

class KnowledgeRequirementNewHireConfirmFragment : Fragment() {
    /**
     * Because this property is named activity, it hides the inherited activity property inside
     * this class, so the host is read through getActivity() instead.
     */
    private lateinit var activity: KnowledgeRequirementNewHireActivity
    private lateinit var btnConfirm: TextView
    private lateinit var txtInfo: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_knowledge_requirement_new_hire_confirm, container
            , false)
        // This throws ClassCastException if the fragment sits in any other activity. It must run
        // before initializeUI, which reads activity.content.
        activity = getActivity() as KnowledgeRequirementNewHireActivity
        btnConfirm = v.findViewById(R.id.btnConfirm)
        txtInfo = v.findViewById(R.id.txtInfo)
        // This call must come after every lateinit field is assigned, or reading one throws
        // UninitializedPropertyAccessException.
        initializeUI()
        return v
    }

    private fun initializeUI() {
        txtInfo.text = StringUtil.getStringForLanguage(
            activity,
            activity.content.lang,
            R.string.KnowledgeRequirementConfirm
        )
        btnConfirm.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Confirm)
        btnConfirm.setOnClickListener {
            activity.goForward()
        }
    }


}
