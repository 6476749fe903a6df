/*
 * Builds a screen that shows an info text and three localized choices for the user of
 * BuddyManagerActivity, then moves that activity's flow on when a choice is tapped. onCreateView
 * inflates the layout, takes the host activity and wires the list, and initializeUI fills in the
 * text and the adapter. The info text gets the target user's first name and the first contact's
 * title put into its placeholders. Tapping a row keeps at most one choice selected, and after a
 * 900 ms delay the tapped position decides whether the activity goes forward or back. The shared
 * adapter field links the click listener to the rows it changes.
 */
package com.ralsaro.journeyapp.UI.Fragment.BuddyFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Adapters.ABCOnBoarding.BuddyManagerChoicesAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.BaseChoiceModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.BuddyActivity.BuddyManagerActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class BuddyManagerSelectChoiceFragment : Fragment() {
    private lateinit var activity: BuddyManagerActivity
    private lateinit var scrollView: NestedScrollView
    private lateinit var recyclerView: RecyclerView
    private lateinit var txtInfo: TextView
    private lateinit var adapter: BuddyManagerChoicesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_buddy_manager_select_choice, container, false)
        // The fragment must be hosted by BuddyManagerActivity, or this cast throws
        // ClassCastException; its content object supplies the language, user and contacts.
        activity = getActivity() as BuddyManagerActivity

        scrollView = view.findViewById(R.id.scrollView)
        recyclerView = view.findViewById(R.id.recyclerView)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager

        txtInfo = view.findViewById(R.id.txtInfo)
        // Runs only after txtInfo and recyclerView are assigned, because initializeUI writes to
        // both.
        initializeUI()

        return view
    }

    private fun initializeUI() {
        var txtInfoText = StringUtil.getStringForLanguage(activity, activity.content.getLang(), R.string.BuddyManagerChoices)
        // If target_user is null, the {newHireName} placeholder stays in the text as it is.
        activity.content.target_user?.let {
            txtInfoText = txtInfoText.replace("{newHireName}", it.getFirst_name())
        }
        val contacts = activity.content.getContacts()
        // Only the first contact is used; with a null or empty list the {buddyName} placeholder is
        // left as it is.
        if (contacts != null && contacts.size > 0) {
            val contactModel = contacts[0]
            val buddyName = contactModel.key_contact_title
            txtInfoText = txtInfoText.replace("{buddyName}", buddyName)
        }
        txtInfo.text = txtInfoText

        // The order in which the choices are added sets positions 0, 1 and 2, which the click
        // listener maps to actions.
        val arrayList = ArrayList<BaseChoiceModel>()
        var text1 = StringUtil.getStringForLanguage(activity, activity.content.getLang(), R.string.BuddyManagerChoice1)
        var model1 = BaseChoiceModel(text1)
        arrayList.add(model1)
        text1 = StringUtil.getStringForLanguage(activity, activity.content.getLang(), R.string.BuddyManagerChoice2)
        model1 = BaseChoiceModel(text1)
        arrayList.add(model1)
        text1 = StringUtil.getStringForLanguage(activity, activity.content.getLang(), R.string.BuddyManagerChoice3)
        model1 = BaseChoiceModel(text1)
        arrayList.add(model1)

        val adapterlistener = adapterListener()
        adapter = BuddyManagerChoicesAdapter(activity, arrayList, adapterlistener)
        recyclerView.adapter = adapter
    }

    private fun adapterListener(): RecyclerItemClickListener {
        return RecyclerItemClickListener{view, position ->
            val baseChoiceModel = adapter.getItem(position)
            // Tapping the row that is already selected only clears it and navigates nowhere.
            if (baseChoiceModel.isSelected()!!) {
                baseChoiceModel.setSelected(false)
                adapter.notifyDataSetChanged()
            } else {
                // The previous selection is cleared before the new one is set, so one row at most
                // stays selected.
                val oldSelectedItem = adapter.getSelectedItem()
                if (oldSelectedItem != null) {
                    oldSelectedItem.setSelected(false)
                }
                baseChoiceModel.setSelected(true)
                adapter.isClick = true
                adapter.notifyDataSetChanged()
                // The first two choices move the flow forward, the third one goes back
                recyclerView.postDelayed(Runnable {
                    if (position == 0 || position == 1) {
                        // Positions 0 and 1 are passed on as they are, so the activity can tell
                        // which of the two forward choices was made.
                        activity.goForward(position)
                    } else if (position == 2) {
                        activity.onBackPressed()
                    }
                }, 900)
            }
        }
    }

    private fun onBtnOkClick(): View.OnClickListener {
        return View.OnClickListener {
            val item = adapter.getSelectedItem()
            val selectedIndex = adapter.allItems.indexOf(item)
        }
    }
}
