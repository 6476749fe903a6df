/*
 * Shows a buddy introduction screen, filling a text view and a vertical list from the host
 * activity's content. The info text has its {buddyName} placeholder replaced with the first word
 * of the first contact's title. The list shows all contacts through BuddyViewAdapter. The host
 * must be a BuddyNewHireActivity, and its content must be ready before this view is created.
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
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.BuddyNewHireActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class BuddyNewHireViewFragment : Fragment() {
    private lateinit var txtInfo: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BuddyViewAdapter

    private lateinit var hostActivity: BuddyNewHireActivity
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_buddy_new_hire_view, container, false)

        // The cast throws if the fragment is attached to any other activity. initializeUI reads
        // the host's content, so this field must be set before that call.
        hostActivity = activity as BuddyNewHireActivity

        txtInfo = view.findViewById(R.id.txtInfo)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(hostActivity)

        initializeUI()

        return view
    }

    private fun initializeUI() {
        var info = StringUtil.getStringForLanguage(
            hostActivity,
            hostActivity.content.lang,
            R.string.BuddyNewHireInfo
        )
        // The first contact, if any, names the buddy in the text. With no contacts the name is
        // left blank.
        val buddyName = hostActivity.content.contacts.firstOrNull()?.key_contact_title ?: ""
        // Only the first space-separated word is used, so "Jane Doe" becomes "Jane". A blank name
        // splits to a single empty string, so index 0 never fails.
        info = info.replace("{buddyName}", buddyName.split(" ")[0])
        txtInfo.text = info

        val buddies = hostActivity.content.contacts

        // The same contact list that supplied the name above becomes the list's rows.
        adapter = BuddyViewAdapter(hostActivity, buddies)
        recyclerView.adapter = adapter
    }


}
