/*
 * Shows the last screen of the buddy manager flow, a message built from a template in the host's
 * content language. Placeholders in the template are filled from the host's content: {newHireName}
 * from the target user's first name, and {contactName} from the first key contact's title. Done
 * submits the data with true and closes the host.
 */
package com.ralsaro.journeyapp.UI.Fragment.BuddyFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.BuddyActivity.BuddyManagerActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class BuddyManagerCompleteFragment : Fragment() {
    private lateinit var activity: BuddyManagerActivity

    private lateinit var txtInfo: TextView
    private lateinit var btnDone: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_buddy_manager_complete, container, false)

        activity = getActivity() as BuddyManagerActivity

        txtInfo = view.findViewById(R.id.txtInfo)
        btnDone = view.findViewById(R.id.btnDone)

        initializeUI()

        return view
    }

    private fun initializeUI() {
        // A var, because each placeholder replacement produces a new string.
        var completeInfo: String = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.BuddyManagerComplete)
        btnDone.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Done)

        val newHireName = activity.content.target_user.first_name
        // Replaces every occurrence, e.g. "Say hi to {newHireName}" with first_name "Sam" becomes
        // "Say hi to Sam".
        completeInfo = completeInfo.replace("{newHireName}", newHireName)

        // If there are no contacts, {contactName} is left in the shown text as it is.
        if (activity.content.contacts != null && activity.content.contacts.size != 0) {
            // Only the first word of the first contact's title is shown
            var contactName = (activity.content.contacts[0] as KeyContactModel).key_contact_title
            if ((activity.content.contacts[0] as KeyContactModel).key_contact_title.contains("")) {
                // Keeps the text before the first space, e.g. "Team Lead" becomes "Team". A title
                // with no space stays whole, and a leading space yields "".
                contactName = (activity.content.contacts[0] as KeyContactModel).key_contact_title.split(" ")[0]
            }

            completeInfo = completeInfo.replace("{contactName}", contactName)
        }

        txtInfo.text = completeInfo

        btnDone.setOnClickListener(onBtnDoClick())
    }

    private fun onBtnDoClick(): View.OnClickListener {
        return View.OnClickListener {
            activity.submitData(true)
            activity.finish()
        }
    }
}
