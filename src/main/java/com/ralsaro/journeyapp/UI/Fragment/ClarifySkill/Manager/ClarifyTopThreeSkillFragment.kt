/*
 * Shows the skills from the host activity's holder in a list and lets the manager pick up to three
 * of them. The fragment only works inside ClarifySkillManagerActivity, whose content supplies the
 * language and target user and whose holder supplies the skills. Each tap toggles one item,
 * refreshes the affected rows, updates the info text, and shows or hides the Ok button and the
 * activity's forward button. Ok moves the activity forward.
 */
package com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Adapters.ClarifySkillAdapter.ClarifyTopThreeSkillsAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.ClarifySkillManagerActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.NonFocusingScrollView

// allows the manager to decide what are the top 3 skills he wants the employee to work on.
class ClarifyTopThreeSkillFragment : Fragment() {

    private lateinit var activity: ClarifySkillManagerActivity

    private lateinit var scrollView: NonFocusingScrollView
    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnOk: View
    private lateinit var txtOk: TextView

    private lateinit var adapter: ClarifyTopThreeSkillsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_clarify_top_three_skill, container, false)

        // The cast throws if the fragment is hosted by another activity; every later method reads
        // content and holder through this field.
        activity = getActivity() as ClarifySkillManagerActivity

        scrollView = rootView.findViewById(R.id.scrollView)
        txtTitle = rootView.findViewById(R.id.txtTitle)
        txtInfo = rootView.findViewById(R.id.txtInfo)
        recyclerView = rootView.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        btnOk = rootView.findViewById(R.id.btnOk)
        txtOk = rootView.findViewById(R.id.txtOk)

        initializeUI()

        return rootView
    }

    /**
     * Sets the localized texts, builds the adapter and sets the starting button and info state
     * from any skills already marked selected.
     */
    private fun initializeUI() {

        txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyTopThreeSkillsInfo1)
        txtOk.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Ok)
        var ttlStr = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyTopThreeSkillsTitle)
        if(activity.content.target_user != null) {
            val targetUserName = activity.content.target_user.first_name;
            // The name is only filled in when a target user exists; otherwise the {newHireName}
            // placeholder stays in the title as written.
            ttlStr = ttlStr.replace("{newHireName}", targetUserName, false)
        }
        txtTitle.text = ttlStr

        // The !! throws if the holder's skill list is null, so it must be set before this
        // fragment's view is created.
        val skills = activity.holder.allSelectedSkills!!

        val listener = adapterListener()
        adapter = ClarifyTopThreeSkillsAdapter(activity, skills, listener)
        recyclerView.adapter = adapter

        // ================
        // sets the visibility and labels of button Ok and InfoText
        val selected = adapter.getSelectedItems().size
        // With three skills already selected, for example, Ok is shown, the info text is hidden
        // and forward is enabled. Any other count hides Ok and disables forward; above three, the
        // info text stays at the first string set earlier.
        when (selected) {
            0 -> {
                btnOk.visibility = View.GONE
                txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyTopThreeSkillsInfo1)
                activity.updateBtnForwardVisibility(false)
            }

            1 -> {
                btnOk.visibility = View.GONE
                txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyTopThreeSkillsInfo2)
                activity.updateBtnForwardVisibility(false)
            }

            2 -> {
                btnOk.visibility = View.GONE
                txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyTopThreeSkillsInfo3)
                activity.updateBtnForwardVisibility(false)
            }

            3 -> {
                btnOk.visibility = View.VISIBLE
                txtInfo.visibility = View.GONE
                activity.updateBtnForwardVisibility(true)
            }

            else -> {
                btnOk.visibility = View.GONE
                activity.updateBtnForwardVisibility(false)
            }
        }

        btnOk.setOnClickListener(btnOkClick())
    }

    private fun adapterListener(): RecyclerItemClickListener {

        return RecyclerItemClickListener { _, position ->

            val theItem = adapter.getItem(position)
            // The selection is read once, before this tap toggles the item; the size checks below
            // compare against this list.
            val selected = adapter.getSelectedItems()

            // ================
            //The user can select up to 3 top skills.
            if (!theItem.isSelected) {
                // When three are already selected, a tap on an unselected item changes nothing
                // except the row rebind at the end.
                if (selected.size < 3) {
                    theItem.isSelected = true

                    // Two were selected, so this makes the third: Ok expands, forward is enabled
                    // and the view scrolls to the bottom, where the button is.
                    if (selected.size == 2) {
                        AnimationUtil.expand(btnOk)
                        activity.updateBtnForwardVisibility(true)
                        scrollView.fullScroll(View.FOCUS_DOWN)
                    }
                }

            } else {
                theItem.isSelected = false
                // Any deselection collapses Ok and disables forward, even when fewer than three
                // were selected.
                AnimationUtil.collapse(btnOk)
                activity.updateBtnForwardVisibility(false)
            }

            // ================
            // refreshes the other unselected items when the selection reaches or leaves 3 skills.
            if ((selected.size == 2 && theItem.isSelected) || (selected.size == 3 && !theItem.isSelected)) {
                val total = adapter.allItems.size
                if (total > 0) {
                    // The do-while runs once before checking, so the total > 0 guard keeps index 0
                    // from being read on an empty list.
                    var i = 0;
                    do {
                        // Throws if the adapter holds any item that is not a
                        // SkillRequirementModel.
                        val aItem = adapter.allItems[i] as SkillRequirementModel
                        if (i != position && !selected.contains(aItem)) {
                            adapter.notifyItemChanged(i)
                        }
                        i++
                    } while (i < total)
                }
            }

            // ============
            // sets the label of InfoText
            when (adapter.getSelectedItems().size) {
                0 -> {
                    txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyTopThreeSkillsInfo1)
                    AnimationUtil.expand(txtInfo);
                }

                1 -> {
                    txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyTopThreeSkillsInfo2);
                    AnimationUtil.expand(txtInfo);
                }

                2 -> {
                    txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyTopThreeSkillsInfo3);
                    AnimationUtil.expand(txtInfo);
                }

                else -> {
                    AnimationUtil.collapse(txtInfo);
                }
            }

            // The flag is set before the tapped row is rebound so the adapter can tell this rebind
            // came from a click.
            adapter.isClick = true
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Only reachable once Ok is visible, which happens when three skills are selected.
     */
    private fun btnOkClick(): View.OnClickListener {

        return View.OnClickListener {
            activity.goForward()
        }
    }
}
