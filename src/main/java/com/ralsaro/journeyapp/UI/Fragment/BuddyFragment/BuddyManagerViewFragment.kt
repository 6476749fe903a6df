/*
 * Shows an info text and the contact list for the user of BuddyManagerViewActivity. The info text
 * gets the target user's first name and the first word of the first contact's title put into its
 * placeholders. The RecyclerView then lists the contacts through BuddyViewAdapter.
 */
package com.ralsaro.journeyapp.UI.Fragment.BuddyFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Adapters.ABCOnBoarding.BuddyViewAdapter
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.BuddyManagerViewActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class BuddyManagerViewFragment : Fragment() {
    private lateinit var activity: BuddyManagerViewActivity
    private lateinit var recyclerView: RecyclerView
    private lateinit var txtInfo: TextView
    private lateinit var adapter: BuddyViewAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_buddy_manager_view, container, false)
        // The host must be BuddyManagerViewActivity, or this cast throws; its content object
        // supplies the language, user and contacts.
        activity = getActivity() as BuddyManagerViewActivity

        txtInfo = view.findViewById(R.id.txtInfo)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        initializeUI()

        return view
    }

    private fun initializeUI() {
        var txtInfoText = StringUtil.getStringForLanguage(activity, activity.content.getLang(), R.string.BuddyManagerViewInfo)
        // Defaults to a single space, so the {buddyName} placeholder is replaced even when there
        // are no contacts.
        var buddyShortName = " "
        var contacts = activity.content.getContacts()
        if (contacts != null && contacts.size > 0) {
            val contactModel = contacts[0]
            val buddyName = contactModel.key_contact_title
            // Keeps only the text before the first space; for example, a title of "Team Lead"
            // gives "Team".
            buddyShortName = buddyName.split(" ")[0]
        }
        activity.content.target_user?.let {
            txtInfoText = txtInfoText.replace("{newHireName}", it.getFirst_name())
        }
        txtInfoText = txtInfoText.replace("{buddyName}", buddyShortName)
        txtInfo.text = txtInfoText

        // The adapter gets the whole contact list read again from content, not just the first
        // entry used in the text.
        contacts = activity.content.getContacts()
        adapter = BuddyViewAdapter(activity, contacts)
        recyclerView.adapter = adapter
    }
}
