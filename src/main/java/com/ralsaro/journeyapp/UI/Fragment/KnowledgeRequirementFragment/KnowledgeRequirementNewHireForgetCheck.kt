/*
 * Shows a closing message in the new-hire knowledge-requirement flow. The message greets the saved
 * user by the first word of their name. onCreateView inflates a layout, binds the host activity
 * and views, then calls initializeUI. initializeUI localizes the texts through the host's
 * content.lang and fills in the name. Pressing OK finishes the host activity instead of advancing
 * the flow.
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

class KnowledgeRequirementNewHireForgetCheck : Fragment() {
    private lateinit var activity: KnowledgeRequirementNewHireActivity
    private lateinit var txtOk: TextView
    private lateinit var txtInfo: TextView
    /**
     * The click listener sits on this plain View, while txtOk only carries the label shown on it.
     */
    private lateinit var btnOk: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var v = inflater.inflate(R.layout.fragment_key_contact_new_hire_forget_check, container, false)
        activity = this.getActivity() as KnowledgeRequirementNewHireActivity
        txtInfo = v.findViewById(R.id.txtInfo)
        txtOk = v.findViewById(R.id.txtOk)
        btnOk = v.findViewById(R.id.btnOk)
        initializeUI()
        return v
    }

    private fun initializeUI() {
        txtOk.setText(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Ok))
        // The name comes from saved user data, not from the host's content.
        val userName = SaveLoadUtil.getUser(activity).name
        // Only the first word of the user's name is shown
        txtInfo.text = StringUtil.getStringForLanguage(
            activity,
            activity.content.lang,
            R.string.KnowledgeRequirementForgetCheck
        ).replace("{userName}", userName.split(" ").get(0))
        // This closes the whole host activity, ending the flow from this screen.
        btnOk.setOnClickListener {
            activity.finish()
        }
    }
}
