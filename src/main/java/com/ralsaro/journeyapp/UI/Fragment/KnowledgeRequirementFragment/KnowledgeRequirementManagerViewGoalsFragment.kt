/*
 * Shows a manager the new hire's knowledge requirement goals without letting them check anything.
 * onCreateView inflates the layout, takes the host activity as its data source, binds the views,
 * and then calls initializeUI. initializeUI fills both info texts with localized strings that
 * carry the new hire's first name, and lists the activity's knowledge requirements. Tapping a row
 * hands that item to the activity so it can open the details screen.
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
import com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity.KnowledgeRequirementManagerViewActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class KnowledgeRequirementManagerViewGoalsFragment : Fragment() {
    private lateinit var parentActivity: KnowledgeRequirementManagerViewActivity
    private lateinit var txtInfo: TextView
    private lateinit var txtInfo2: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: KnowledgeRequirementNewHireCheckGoalsAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val returnView = inflater.inflate(R.layout.fragment_knowledge_requirement_manager_view_goals, container, false)
        // The cast throws ClassCastException if another activity hosts this fragment, and every
        // later step reads its content through parentActivity.
        parentActivity = activity as KnowledgeRequirementManagerViewActivity

        txtInfo = returnView.findViewById(R.id.txtInfo)
        txtInfo2 = returnView.findViewById(R.id.txtInfo2)
        recyclerView = returnView.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(parentActivity)

        // initializeUI must run after the three views are assigned, because it writes to these
        // lateinit fields.
        initializeUI()

        return returnView
    }

    private fun initializeUI() {
        // With no target_user the placeholder becomes an empty string, so a text such as "Goals of
        // {newHireName}" shows as "Goals of ".
        txtInfo.text = StringUtil.getStringForLanguage(parentActivity,
            parentActivity.content.lang, R.string.KnowledgeRequirementManagerViewGoalsInfo).replace("{newHireName}", parentActivity.content.target_user?.first_name ?: "")

        txtInfo2.text = StringUtil.getStringForLanguage(parentActivity,
            parentActivity.content.lang, R.string.KnowledgeRequirementManagerViewGoalsInfo2).replace("{newHireName}", parentActivity.content.target_user?.first_name ?: "")

        val detail = parentActivity.content.knowledge_requirements
        val listener = adapterListener()
        // The trailing true is the only argument that differs from how the new hire screen builds
        // this same adapter.
        adapter = KnowledgeRequirementNewHireCheckGoalsAdapter(parentActivity, detail, listener, true)
        recyclerView.adapter = adapter
    }

    private fun adapterListener(): RecyclerNewHireCheckKnowledgeRequirementsListener {
        return object : RecyclerNewHireCheckKnowledgeRequirementsListener {
            // Managers only view the goals, so checking is ignored
            override fun onCheckboxClick(view: View?, position: Int) {
            }

            override fun onItemClick(view: View?, position: Int) {
                // The adapter is assigned in initializeUI before the list is shown, so it is set
                // by the time a row can be tapped, and position indexes its list.
                val knowledge_requirement = adapter.getItem(position)
                parentActivity.goKnowledgeRequirementDetailsFragment(knowledge_requirement)
            }
        }
    }
}
