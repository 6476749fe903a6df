/*
 * Shows a reminder screen that greets the user by first name and has a single OK button that
 * closes the host activity. The message is loaded in the content's language. Its {userName}
 * placeholder is filled from the user returned by SaveLoadUtil.getUser.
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

class KeyContactNewHireForgetCheck: Fragment() {

    private lateinit var activity: KeyContactsNewHireActivity
    private lateinit var txtInfo: TextView
    private lateinit var txtOk: TextView
    private lateinit var btnOk: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_key_contact_new_hire_forget_check, container, false)

        // The cast throws if the host is not KeyContactsNewHireActivity.
        activity = getActivity() as KeyContactsNewHireActivity

        txtInfo = rootView.findViewById(R.id.txtInfo)
        txtOk = rootView.findViewById(R.id.txtOk)
        btnOk = rootView.findViewById(R.id.btnOk)

        initializeUI()

        return rootView
    }

    private fun initializeUI() {
        val info: String = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KeyContactNewHireContactForgetCheck)

        txtOk.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Ok)
        val user = SaveLoadUtil.getUser(activity)
        // Greet the user by first name only
        val infoEdited = info.replace("{userName}", user.name.split(" ")[0])
        txtInfo.text = infoEdited
        btnOk.setOnClickListener(onBtnOkClick())
    }


    private fun onBtnOkClick(): View.OnClickListener {
        return View.OnClickListener {
            // Finishing closes the host activity, and this fragment with it, instead of going back
            // a step within the flow.
            activity.finish()
        }
    }


}
