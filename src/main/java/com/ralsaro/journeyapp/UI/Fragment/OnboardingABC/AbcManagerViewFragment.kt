/*
 * Shows a summary screen inside BuddyManagerViewActivity. It hides the activity's progress
 * container and fills the info text with the new hire's first name and the first word of the first
 * contact's title. It then lists every contact from the activity's content through
 * BuddyViewAdapter. It only reads from the host's shared content.
 */
package com.ralsaro.journeyapp.UI.Fragment.OnboardingABC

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

class AbcManagerViewFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BuddyViewAdapter
    private lateinit var txtInfo: TextView

    private lateinit var activity: BuddyManagerViewActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_abc_manager_view, container, false)

        // The cast throws if the fragment is not attached or its host is not
        // BuddyManagerViewActivity.
        activity = getActivity() as BuddyManagerViewActivity

        txtInfo = view.findViewById(R.id.txtInfo)

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        initializeUI()

        return view
    }

    private fun initializeUI() {
        activity.updateProgressContainerVisibility(false)

        var info = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCManagerViewInfo)
        // The default is a single space, so {buddyName} is replaced on every call, even when there
        // are no contacts.
        var contactName = " "
        if (activity.content.contacts != null && activity.content.contacts.size > 0) {
            val contact = activity.content.contacts[0]
            contactName = contact.key_contact_title
            // Only the first space-separated word is kept, so a title "X Y" gives "X"; a title
            // that starts with a space gives an empty name.
            val s = contactName.split(" ")
            contactName = s[0]
        }
        if (activity.content.target_user != null) {
            val newHireName = activity.content.target_user.first_name
            info = info.replace("{newHireName}", newHireName)
        }
        info = info.replace("{buddyName}", contactName)
        txtInfo.text = info

        // The text uses only the first contact, but the list receives the whole contacts
        // collection.
        val list = activity.content.contacts
        adapter = BuddyViewAdapter(activity, list)
        recyclerView.adapter = adapter
    }
}
