/*
 * Shows the manager three localized choices in a list, inside the onboarding flow hosted by
 * ABCOnBoardingActivity. It reads the language, the new hire and the contacts from the activity's
 * shared content and fills the info text from them. A tap on a choice marks it as the single
 * selection. 900 ms later the decision is written to the activity's holder and the flow either
 * moves forward or goes back. onCreateView must assign the activity and the views before
 * initializeUI runs, and the adapter must exist before any tap arrives.
 */
package com.ralsaro.journeyapp.UI.Fragment.OnboardingABC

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
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.ABCOnBoardingActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class AbcManagerSelectChoiceFragment : Fragment() {

    private lateinit var scrollView: NestedScrollView
    private lateinit var recyclerView: RecyclerView
    private lateinit var txtTitleTop: TextView
    private lateinit var adapter: BuddyManagerChoicesAdapter
    private lateinit var txtInfo: TextView

    /**
     * Both methods below read content from this host and write to its holder, so this fragment
     * only works inside ABCOnBoardingActivity.
     */
    private lateinit var activity: ABCOnBoardingActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_abc_manager_select_choice, container, false)

        // The cast throws if the fragment is not attached or its host is a different activity
        // type.
        activity = getActivity() as ABCOnBoardingActivity

        scrollView = view.findViewById(R.id.scrollView)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        txtTitleTop = view.findViewById(R.id.txtTitleTop)

        txtInfo = view.findViewById(R.id.txtInfo)

        // This runs last because initializeUI reads every field assigned above.
        initializeUI()
        return view
    }

    private fun initializeUI() {
        txtTitleTop.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Buddy)

        // Each placeholder is replaced only when its data exists; otherwise {newHireName} or
        // {buddyName} stays in the shown text as written.
        var info = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCManagerChoices)
        if (activity.content.target_user != null) {
            val newHireName = activity.content.target_user.first_name
            info = info.replace("{newHireName}", newHireName)
        }

        // Only the first contact is used, so with two contacts only the first one's
        // key_contact_title fills {buddyName}.
        if (activity.content.contacts != null && activity.content.contacts.size > 0) {
            val contact = activity.content.contacts[0]
            info = info.replace("{buddyName}", contact.key_contact_title)
        }
        txtInfo.text = info


        // The order of adding sets the positions 0, 1 and 2 that the click listener branches on.
        val items = ArrayList<BaseChoiceModel>()
        val choice1 = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCManagerChoice1)
        items.add(BaseChoiceModel(choice1))
        val choice2 = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCManagerChoice2)
        items.add(BaseChoiceModel(choice2))
        val choice3 = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCManagerChoice3)
        items.add(BaseChoiceModel(choice3))


        val clickListener = adapterListener()
        adapter = BuddyManagerChoicesAdapter(activity, items, clickListener)
        recyclerView.adapter = adapter


    }

    private fun adapterListener(): RecyclerItemClickListener {
        // Tapping the item that is already selected clears it and returns, so no navigation is
        // scheduled for that tap.
        return RecyclerItemClickListener { view, position ->
            val item = adapter.getItem(position)
            if (item.isSelected) {
                item.isSelected = false
                adapter.notifyDataSetChanged()
                return@RecyclerItemClickListener
            }

            // Clearing the old selection first keeps at most one item selected.
            val oldSelection = adapter.getSelectedItem()
            oldSelection?.isSelected = false

            item.isSelected = true
            adapter.isClick = true
            adapter.notifyDataSetChanged()

            // Navigation runs 900 ms after the tap, after the list has redrawn with the new
            // selection.
            recyclerView.postDelayed({
                when (position) {
                    0 -> {
                        // ask the buddy
                        activity.holder.isAskedToBuddy = true
                        // Choice 0 sets both holder flags to true and choice 1 sets both to false;
                        // each then calls goForward to advance the flow.
                        activity.holder.isBuddyAccepted = true
                        activity.goForward()
                    }
                    1 -> {
                        // don't ask the buddy
                        activity.holder.isAskedToBuddy = false
                        activity.holder.isBuddyAccepted = false
                        activity.goForward()
                    }
                    2 -> {
                        // back
                        activity.onBackPressed()
                    }
                }
            }, 900)
        }
    }

    private fun onBtnOkClick(): View.OnClickListener {
        return View.OnClickListener {
            val selection = adapter.getSelectedItem()
            val index = adapter.allItems.indexOf(selection)
        }
    }
}
