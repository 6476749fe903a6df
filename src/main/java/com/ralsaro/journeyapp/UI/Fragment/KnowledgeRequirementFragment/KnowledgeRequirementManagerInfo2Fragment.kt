/*
 * Shows a manager info screen that greets the signed-in user and names the new hire. The greeting
 * comes from the user record in SaveLoadUtil, and the new hire is the host activity's target user.
 * For Turkish, the name is passed through LanguageUtil.getNameForTRSuffix once per suffix
 * placeholder. Any other language gets only the bare name. The Continue button hands control back
 * to the host through goForward.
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
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class KnowledgeRequirementManagerInfo2Fragment : Fragment() {
    private lateinit var managerActivity: KnowledgeRequirementManagerActivity

    private lateinit var txtInfo: TextView
    private lateinit var btnContinue: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(
            R.layout.fragment_knowledge_requirement_manager_info2,
            container,
            false
        )
        // The cast throws if the host is not KnowledgeRequirementManagerActivity. initializeUI
        // depends on this field being set first.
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
            R.string.KnowledgeRequirementManagerInfo2
        )

        // The greeting uses the locally saved user, not the content's target user.
        val userName = SaveLoadUtil.getUser(managerActivity).name

        // split(" ")[0] keeps the text before the first space. A name with no space is used whole,
        // and an empty name or one with a leading space gives an empty string.
        info = info.replace("{userName}", userName.split(" ")[0])

        if(managerActivity.content.target_user != null){
            // Turkish text needs the name with its grammatical suffixes
            if(managerActivity.content.lang.equals("tr")){
                val textNameBelirtme = managerActivity.content.target_user.first_name + "{belirtmeHal}"
                val textNameIyelik = managerActivity.content.target_user.first_name + "{iyelik}"
                // Both forms start from the same first name, and each has its own suffix token
                // appended before conversion.
                val nameBelirtme = LanguageUtil.getNameForTRSuffix(textNameBelirtme)
                val nameIyelik = LanguageUtil.getNameForTRSuffix(textNameIyelik)
                info = info.replace("{newHireName}{belirtmeHal}", nameBelirtme)
                info = info.replace("{newHireName}{iyelik}", nameIyelik)
            }else{
                // For languages other than "tr", only the plain token is replaced.
                info = info.replace("{newHireName}", managerActivity.content.target_user.first_name)
            }
        }
        txtInfo.text = info
        // goForward lets the host decide which screen comes next.
        btnContinue.setOnClickListener {
            managerActivity.goForward()
        }
    }

}
