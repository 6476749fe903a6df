/*
 * Lists the host activity's contacts in a RecyclerView, and a tap on an item toggles that
 * contact's checked flag. The adapter works on the same contacts list from activity.content, so
 * each toggle changes the data the activity reads for progress and completion. After each toggle
 * the fragment updates the activity's progress and buttons, calls postCheck and refreshes the
 * list. Once that refresh is observed and every contact is checked, the flow moves forward.
 */
package com.ralsaro.journeyapp.UI.Fragment.KeyContactNewHire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Adapters.KeyContacts.KeyContactsNewHireRecyclerAdapterV2
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.KeyContactActivity.KeyContactsNewHireActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class KeyContactNewHireContacts: Fragment() {

    private lateinit var activity: KeyContactsNewHireActivity
    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: KeyContactsNewHireRecyclerAdapterV2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_key_contact_new_hire_contacts, container, false)

        // Only KeyContactsNewHireActivity can host this fragment, because any other activity makes
        // this cast throw.
        activity = getActivity() as KeyContactsNewHireActivity

        txtTitle = rootView.findViewById(R.id.txtTitle)
        txtInfo = rootView.findViewById(R.id.txtInfo)
        recyclerView = rootView.findViewById(R.id.recyclerView)

        initializeUI()

        return rootView
    }

    private fun initializeUI() {
        txtTitle.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KeyContactNewHireContactListInfo)
        txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KeyContactNewHireContactListInfo2)

        recyclerView.layoutManager = LinearLayoutManager(context)
        // adapterListener() is called before adapter is assigned, but its lambda reads adapter
        // only when a click arrives, and by then it is set.
        adapter = KeyContactsNewHireRecyclerAdapterV2(activity, activity.content.contacts, false, adapterListener())
        recyclerView.adapter = adapter
    }

    private fun adapterListener(): RecyclerItemClickListener {
        return RecyclerItemClickListener { view, position ->
            val item = adapter.getItem(position)
            // is_checked is an int flag. A 1 becomes 0, and any other value, 0 included, becomes
            // 1.
            if (item.is_checked == 1) {
                item.is_checked = 0
            } else {
                item.is_checked = 1
            }
            activity.updateProgressAndButtonsUI()
            //Check if all is checked. if so, go forward to confirm
            adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    adapter.unregisterAdapterDataObserver(this)
                    if (activity.isAllChecked) {
                        activity.goForward()
                    }
                }
            })
            activity.postCheck()
            // This must come after the observer is registered, because the call notifies
            // registered observers right away. If the order were reversed, the all-checked test
            // would not run for this tap.
            adapter.notifyDataSetChanged()
        }
    }
}
