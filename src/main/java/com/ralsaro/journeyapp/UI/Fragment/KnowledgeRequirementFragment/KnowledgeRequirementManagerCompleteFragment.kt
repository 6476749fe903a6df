/*
 * Shows the closing screen of the manager's knowledge requirement flow. onCreateView inflates the
 * layout, binds the host activity and both views, then calls initializeUI. initializeUI reads the
 * host's content for the language and the target user, fills the info text with that user's first
 * name, and makes the button close the host activity.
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
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class KnowledgeRequirementManagerCompleteFragment : Fragment() {
    private lateinit var managerActivity: KnowledgeRequirementManagerActivity

    private lateinit var txtInfo: TextView
    private lateinit var btnComplete: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(
            R.layout.fragment_knowledge_requirement_manager_complete,
            container,
            false
        )
        // The cast throws if the fragment sits in any other activity. It must run before
        // initializeUI, which reads managerActivity.content.
        managerActivity = activity as KnowledgeRequirementManagerActivity

        txtInfo = v.findViewById(R.id.txtInfo)
        btnComplete = v.findViewById(R.id.btnComplete)

        initializeUI()

        return v
    }

    private fun initializeUI() {
        btnComplete.text = StringUtil.getStringForLanguage(
            managerActivity,
            managerActivity.content.lang,
            R.string.Complete
        )

        // This is a var because each placeholder replacement below yields a new string.
        var info = StringUtil.getStringForLanguage(
            managerActivity,
            managerActivity.content.lang,
            R.string.KnowledgeRequirementManagerCompleteInfo
        )
        val targetUser = managerActivity.content.target_user
        // Turkish text needs the name with its grammatical suffix
        if(managerActivity.content.lang.equals("tr") && targetUser != null){
            val textNameIyelik = targetUser.first_name + "{iyelik}"
            val nameIyelik = LanguageUtil.getNameForTRSuffix(textNameIyelik)
            info = info.replace("{newHireName}{iyelik}", nameIyelik)
        }

        // With no target user, every placeholder stays in the text as written.
        if (targetUser != null) {
            info = info.replace("{newHireName}", targetUser.first_name)
        }
        txtInfo.text = info
        // Finishing the activity ends the whole flow. Unlike the info screens, nothing is moved
        // forward.
        btnComplete.setOnClickListener {
            managerActivity.finish()
        }
    }

}
