/*
 * Builds the closing screen of the key-contact new-hire flow. It shows a localized notice
 * addressed to the user by first name, and its Done button hands control to the host activity's
 * confirm().
 */
package com.ralsaro.journeyapp.UI.Fragment.KeyContactNewHire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.KeyContactActivity.KeyContactsNewHireActivity
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class KeyContactNewHireNotifyFragment : Fragment() {

    private lateinit var activity: KeyContactsNewHireActivity

    private lateinit var txtInfo: TextView
    private lateinit var btnDone: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_key_contact_new_hire_notify, container, false)

        // The hard cast fails with ClassCastException under any other host; the language and
        // confirm() both come from it.
        this.activity = getActivity() as KeyContactsNewHireActivity

        this.txtInfo = view.findViewById(R.id.txtInfo)
        this.btnDone = view.findViewById(R.id.btnDone)

        this.initializeUI()

        return view
    }

    private fun initializeUI() {
        btnDone.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Done)

        var strInfo = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementNotify)
        // The first word of the saved name fills {userName}, so "Ana Maria Lopez" yields "Ana"; no
        // other placeholder is replaced here.
        strInfo = strInfo.replace("{userName}", SaveLoadUtil.getUser(activity).name.split(" ").get(0))
        txtInfo.text = strInfo

        btnDone.setOnClickListener {
            // Finishing the flow is delegated to the host activity.
            activity.confirm()
        }
    }
}
