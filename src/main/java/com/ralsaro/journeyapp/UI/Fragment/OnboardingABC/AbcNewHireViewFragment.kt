/*
 * Shows the new hire a greeting that names their buddy, above a vertical list of the host
 * activity's contacts. onCreateView inflates the layout, binds the views and sets the list's
 * layout manager, then initializeUI fills the text and adapter. The host must be a
 * BuddyNewHireActivity whose content is already loaded.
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
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.BuddyNewHireActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class AbcNewHireViewFragment : Fragment() {

    private lateinit var activity: BuddyNewHireActivity

    private lateinit var txtInfo: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BuddyViewAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_abc_new_hire_view, container, false)

        // The cast throws if the fragment is attached to any other activity type. This field
        // shadows Fragment's own activity property for the rest of the class.
        activity = getActivity() as BuddyNewHireActivity

        txtInfo = view.findViewById(R.id.txtInfo)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        initializeUI()

        return view
    }

    private fun initializeUI() {
        var title = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.BuddyNewHireInfo)

        // This needs at least one contact and keeps only the first word of its title, so "Ana
        // Lopez" gives "Ana" for the {buddyName} placeholder.
        var buddyName = activity.content.contacts[0].key_contact_title.split(" ")[0]
        title = title.replace("{buddyName}", buddyName)
        txtInfo.text = title

        adapter = BuddyViewAdapter(activity, activity.content.contacts)
        recyclerView.adapter = adapter
    }
}
