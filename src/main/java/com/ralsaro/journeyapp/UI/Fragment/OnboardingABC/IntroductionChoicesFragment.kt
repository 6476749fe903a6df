/*
 * Asks an introduction question as a Yes/No list and records the answer on the host onboarding
 * activity. onCreateView binds the views and sets the list's layout manager. initializeUI then
 * builds localized texts from the activity's content and gives the two choices, with a click
 * listener, to IntroductionChoicesAdapter. A tap on the selected choice clears it. A tap on
 * another choice makes it the single selection, and after a delay stores the answer in the
 * activity's holder and moves the activity to its next step.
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
import com.ralsaro.journeyapp.Adapters.ABCOnBoarding.IntroductionChoicesAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.BaseChoiceModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.ABCOnBoardingActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class IntroductionChoicesFragment : Fragment() {

    private lateinit var activity: ABCOnBoardingActivity

    private lateinit var scrollView: NestedScrollView

    private lateinit var txtTitleTop: TextView
    private lateinit var txtInfo: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: IntroductionChoicesAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_introduction_choices, container, false)

        // The cast throws for any host other than ABCOnBoardingActivity. That activity supplies
        // the content, holder and goForward used below.
        activity = getActivity() as ABCOnBoardingActivity

        scrollView = view.findViewById(R.id.scrollView)

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        txtTitleTop = view.findViewById(R.id.txtTitleTop)
        txtInfo = view.findViewById(R.id.txtInfo)

        initializeUI()

        return view
    }

    private fun initializeUI() {
        txtTitleTop.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Introduction)

        // The localized title may hold {newHireName} and {buddyName}. Each placeholder is replaced
        // only when its data exists and otherwise stays in the text as is.
        var introChoicesTitle = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.IntroductionChoicesTitle)

        if(activity.content.target_user != null) {
            var firstName = activity.content.target_user.first_name

            introChoicesTitle = introChoicesTitle.replace("{newHireName}", firstName)
        }
        if(activity.content.contacts != null) {
            // Only the first contact's full title fills {buddyName}, and an empty list leaves the
            // placeholder untouched.
            if(activity.content.contacts.size > 0) {
                val contact = activity.content.contacts[0]
                introChoicesTitle = introChoicesTitle.replace("{buddyName}", contact.key_contact_title)
            }
        }
        txtInfo.text = introChoicesTitle

        // Order matters here: index 0 is Yes and index 1 is No, which the delayed handler in
        // adapterListener maps to true and false.
        val listContacts = ArrayList<BaseChoiceModel>()
        var choiceTitle: String
        choiceTitle = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Yes)
        listContacts.add(BaseChoiceModel(choiceTitle))
        choiceTitle = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.No)
        listContacts.add(BaseChoiceModel(choiceTitle))

        val mListener = adapterListener()
        adapter = IntroductionChoicesAdapter(activity, listContacts, mListener)
        recyclerView.adapter = adapter
    }

    private fun onBtnOkClick(): View.OnClickListener {
        return View.OnClickListener {
            var selectedChoice = adapter.getSelectedItem()
            val selectedIndex = adapter.allItems.indexOf(selectedChoice)
        }
    }

    private fun adapterListener(): RecyclerItemClickListener {
        return RecyclerItemClickListener { _, position ->

            var choiceModel = adapter.getItem(position)
            // Tapping the choice that is already selected only deselects it and does not move
            // forward.
            if (choiceModel.isSelected) {
                choiceModel.isSelected = false
                adapter.notifyDataSetChanged()
            } else {
                // Clearing the previous selection first keeps at most one choice selected, so
                // switching from Yes to No unmarks Yes.
                adapter.getSelectedItem()?.isSelected = false
                choiceModel.isSelected = true
                adapter.isClick = true
                adapter.notifyDataSetChanged()

                // Let the selection show briefly before moving on
                recyclerView.postDelayed({
                    // The position captured at tap time is read 900 ms later, so 0 stores true and
                    // 1 stores false.
                    if(position == 0) {
                        activity.holder.isNewHireIntroduced = true
                    } else if(position == 1) {
                        activity.holder.isNewHireIntroduced = false
                    }
                    activity.goForward()
                }, 900)
            }
        }
    }
}
