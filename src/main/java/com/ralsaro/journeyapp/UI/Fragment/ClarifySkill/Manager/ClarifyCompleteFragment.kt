/*
 * Shows the closing step of the manager flow. It hides the host's forward button, then fills a
 * title, an optional description and a finish button from texts held in the host's holder. The new
 * hire's first name and the signed-in user's first name are substituted into those texts. Pressing
 * the button finishes the whole activity.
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
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class ClarifyCompleteFragment : Fragment() {

    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    private lateinit var btnComplete: TextView
    private lateinit var hostActivity: ClarifySkillManagerActivity

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_clarify_complete, container, false)

        hostActivity = activity as ClarifySkillManagerActivity
        // This screen ends the flow, so the forward button is hidden and the complete button takes
        // its place.
        hostActivity.updateBtnForwardVisibility(false)

        txtTitle = view.findViewById(R.id.txtTitle)
        txtInfo = view.findViewById(R.id.txtInfo)
        btnComplete = view.findViewById(R.id.btnComplete)

        initializeUI()

        return view
    }

    private fun initializeUI() {
        val title = hostActivity.holder.textFinal

        // A missing target_user leaves the name blank.
        var updatedTitle = title.replace("{newHireName}", hostActivity.content.target_user?.first_name ?: "")
        val user = SaveLoadUtil.getUser(hostActivity)
        // The saved user's name is cut to its first word, so "Ana Ruiz" gives "Ana".
        updatedTitle = updatedTitle.replace("{userName}", user.name.split(" ")[0])
        txtTitle.text = updatedTitle

        btnComplete.text = StringUtil.getStringForLanguage(hostActivity, hostActivity.content.lang, R.string.Complete)


        val info = hostActivity.holder.textFinalDesc

        // An empty description hides the view with GONE, so it takes up no layout space.
        if (info != "") {
            val updatedInfo = info.replace("{newHireName}", hostActivity.content.target_user?.first_name ?: "")

            txtInfo.text = updatedInfo
            txtInfo.visibility = View.VISIBLE
        } else {
            txtInfo.visibility = View.GONE
        }

        btnComplete.text = hostActivity.holder.textBtnFinal

        btnComplete.setOnClickListener {
            // This finishes the host activity, not just this fragment, so the user leaves the
            // flow.
            hostActivity.finish()
        }
    }

}
