/*
 * Lets a new hire tick off knowledge requirement goals, and moves on once every goal is ticked.
 * onCreateView records a viewed analytic with the host activity, binds the views, and then builds
 * the adapter and attaches a data observer. A checkbox tap flips the item's is_checked flag in
 * place, has the activity refresh its progress and post the check, and then calls
 * notifyDataSetChanged. That call fires the observer, which asks the activity to go forward when
 * isAllChecked is true. A row tap opens the details screen for that item instead.
 */
package com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters.KnowledgeRequirementNewHireCheckGoalsAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerNewHireCheckKnowledgeRequirementsListener
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity.KnowledgeRequirementNewHireActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class KnowledgeRequirementNewHireCheckGoalsFragment : Fragment() {
    private lateinit var parentActivity: KnowledgeRequirementNewHireActivity
    private lateinit var txtInfo: TextView
    private lateinit var txtInfo2: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: KnowledgeRequirementNewHireCheckGoalsAdapter


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val returnView = inflater.inflate(R.layout.fragment_knowledge_requirement_new_hire_check_goals, container, false)
        parentActivity = activity as KnowledgeRequirementNewHireActivity

        txtInfo = returnView.findViewById(R.id.txtInfo)
        txtInfo2 = returnView.findViewById(R.id.txtInfo2)
        recyclerView = returnView.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(parentActivity)

        // This runs on every view creation, so returning to this fragment from the back stack
        // records another view.
        parentActivity.saveViewedAnalytic()
        initializeUI()

        return returnView
    }

    private fun initializeUI() {
        txtInfo.text = StringUtil.getStringForLanguage(parentActivity,
            parentActivity.content.lang, R.string.KnowledgeRequirementNewHireGoalTitle)

        txtInfo2.text = StringUtil.getStringForLanguage(parentActivity,
            parentActivity.content.lang, R.string.KnowledgeRequirementNewHireGoalInfo2)

        val detail = parentActivity.content.knowledge_requirements
        val listener = onItemClick()
        adapter = KnowledgeRequirementNewHireCheckGoalsAdapter(parentActivity, detail, listener)
        // The observer is registered before the adapter is attached, so the first
        // notifyDataSetChanged from a checkbox tap already reaches it.
        adapter.registerAdapterDataObserver(dataObserver())
        recyclerView.adapter = adapter
    }

    private fun onItemClick(): RecyclerNewHireCheckKnowledgeRequirementsListener {
        return object : RecyclerNewHireCheckKnowledgeRequirementsListener {
            override fun onCheckboxClick(view: View?, position: Int) {
                val knowledgeRequirement = adapter.getItem(position)
                // Any value other than 1 becomes 1, so both 0 and an unexpected 2 turn into
                // checked.
                if (knowledgeRequirement.is_checked == 1) {
                    knowledgeRequirement.is_checked = 0
                } else {
                    knowledgeRequirement.is_checked = 1
                }

                // The flag is changed first so that the progress update and the post both see the
                // new value; notifyDataSetChanged comes last, so the forward check runs only after
                // both.
                parentActivity.updateProgressUI()
                parentActivity.postCheck()
                adapter.notifyDataSetChanged()
            }

            override fun onItemClick(view: View?, position: Int) {
                val knowledgeRequirement = adapter.getItem(position)
                parentActivity.goKnowledgeRequirementDetailsFragment(knowledgeRequirement)
            }
        }
    }

    /**
     * Each call builds a new observer, which lets onChanged replace itself with a fresh one.
     */
    fun dataObserver(): RecyclerView.AdapterDataObserver {
        return object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Swap in a fresh observer so moving forward is checked again on the next change
                adapter.unregisterAdapterDataObserver(this)

                // For example, with three goals, ticking the third makes this true and calls
                // goForward, while unticking a goal never moves forward.
                if (parentActivity.isAllChecked) {
                    parentActivity.goForward()
                }

                // Because the old observer was removed first, only one observer stays registered
                // after each change.
                adapter.registerAdapterDataObserver(dataObserver())
            }
        }
    }
}
