/*
 * Builds the intro screen of the key-contact new-hire flow. It inflates its layout, binds the
 * views and fills them from the host activity's content and the saved user, then passes Continue
 * taps to the activity's goForward(). The views must be bound before initializeUI() runs, because
 * it writes to the lateinit fields.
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

class KeyContactNewHireInfoFragment : Fragment() {

    private lateinit var activity: KeyContactsNewHireActivity

    private lateinit var btnContinue: TextView
    private lateinit var txtInfo: TextView
    private lateinit var txtMessageFromManager: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_key_contact_new_hire_info, container, false)

        // The hard cast throws ClassCastException if this fragment is hosted by any other
        // activity; every text below reads content from this host.
        this.activity = getActivity() as KeyContactsNewHireActivity

        this.btnContinue = view.findViewById(R.id.btnContinue)
        this.txtInfo = view.findViewById(R.id.txtInfo)
        this.txtMessageFromManager = view.findViewById(R.id.txtMessageFromManager)

        this.initializeUI()

        return view
    }

    private fun initializeUI() {
        btnContinue.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue)

        val strInfo = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KeyContactNewHireInfo)
        val userName = SaveLoadUtil.getUser(activity).name

        // Takes the first word of the saved name, so "Ana Maria Lopez" becomes "Ana"; a name with
        // no space is used whole.
        val strInfo1 = strInfo.replace("{userName}", userName.split(" ").get(0))
        val strInfo2 = strInfo1.replace("{managerName}", activity.content.target_user.first_name)
        txtInfo.text = strInfo2

        val msgNote = activity.content.details?.managers_note
        // A missing or empty note hides the message with GONE, so it takes up no layout space.
        if (msgNote != null && msgNote != "") {
            var strMessage = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KeyContactNewHireMessage)
            strMessage = strMessage.replace("{managerName}", activity.content.target_user.first_name)
            // The note is substituted last, so any "{managerName}" text inside the note itself
            // stays literal.
            strMessage = strMessage.replace("{noteText}", msgNote)
            txtMessageFromManager.text = strMessage
            txtMessageFromManager.visibility = View.VISIBLE
        } else {
            txtMessageFromManager.visibility = View.GONE
        }

        btnContinue.setOnClickListener {
            // Navigation to the next step is left entirely to the host activity.
            activity.goForward()
        }
    }
}
