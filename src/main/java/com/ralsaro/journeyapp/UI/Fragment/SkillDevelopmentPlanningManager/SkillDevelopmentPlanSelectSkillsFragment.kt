/*
 * Lets the user pick one skill for a development plan, using the skill list and current plan held
 * in the hosting activity's content. On view creation it fills the localized texts and moves the
 * plan's already-chosen skill to the front of the shared skill list. It then builds the adapter
 * and shows the OK button and the activity's forward button only when the adapter reports a
 * selection. Tapping an unselected row makes it the only selected one, stores it in the activity's
 * holder and schedules a forward move after a short delay. Tapping the selected row clears it, and
 * OK moves forward at once.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning.SkillDevelopmentSelectSkillAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.RequestModels.ClarifySkill.ClarifySkillRequestItemModel
import com.ralsaro.journeyapp.Models.ResultModels.ClarifySkillModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class SkillDevelopmentPlanSelectSkillsFragment : Fragment() {

    private lateinit var managerActivity : DevelopmentPlanningManagerActivity
    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnOk: View
    private lateinit var txtOk: TextView
    private lateinit var adapter: SkillDevelopmentSelectSkillAdapter
    /**
     * Kept as a single instance so that a pending forward move can be removed by identity before a
     * new one is posted.
     */
    private val goForwardRunnable = Runnable { managerActivity.goForward() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_skill_development_plan_select_skills, container, false)

        // The cast throws if another activity hosts this fragment; every later step reads content
        // and holder from it.
        managerActivity = getActivity() as DevelopmentPlanningManagerActivity

        txtTitle = view.findViewById(R.id.txtTitle)
        txtInfo= view.findViewById(R.id.txtInfo)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(managerActivity)
        txtOk = view.findViewById(R.id.txtOk)
        btnOk = view.findViewById(R.id.btnOk)

        initializeUI()

        return view
    }


    private fun initializeUI() {
        txtTitle.text = StringUtil.getStringForLanguage(
            managerActivity,
            managerActivity.content.lang,
            R.string.DevelopmentPlanningSelectTitle
        )
        txtInfo.text = StringUtil.getStringForLanguage(
            managerActivity,
            managerActivity.content.lang,
            R.string.DevelopmentPlanningSelectInfo
        )
        txtOk.text = StringUtil.getStringForLanguage(
            managerActivity,
            managerActivity.content.lang,
            R.string.Ok
        )

        // Passed to the adapter; it ends true only when the plan's first skill is found in the
        // list and moved to index 0.
        var hasSelectItem = false

        // Move the skill already chosen in the development plan to the top of the list
        if(managerActivity.content.dev_plan != null && managerActivity.content.dev_plan.count() != 0 &&  managerActivity.content.dev_plan[0].support_elements != null && managerActivity.content.dev_plan[0].support_elements != null && managerActivity.content.dev_plan[0].support_elements.skills != null && managerActivity.content.dev_plan[0].support_elements.skills.count() != 0){
            hasSelectItem=true
            val skillName = managerActivity.content.dev_plan[0].support_elements.skills[0].name
            var itemToChange : ClarifySkillModel? = null
            // Linear search by name that stops at the first match, so only one entry moves. For
            // example, with skills [A, B, C] and plan skill C, C is removed at index 2 and
            // inserted at 0, giving [C, A, B]. The activity's own list is changed, so the new
            // order persists after this fragment.
            for(i in 0 until managerActivity.content.details.skills.count()) {
                if (managerActivity.content.details.skills[i].name == skillName) {
                    itemToChange = managerActivity.content.details.skills.removeAt(i)
                    break
                }
            }
            // If no name matched, the list is untouched and the flag goes back to false.
            if (itemToChange != null) managerActivity.content.details.skills.add(0, itemToChange) else hasSelectItem = false

        }

        adapter = SkillDevelopmentSelectSkillAdapter(managerActivity, managerActivity.content.details.skills, adapterListener(), hasSelectItem, managerActivity.content.lang)
        recyclerView.adapter = adapter

        // The OK and forward buttons depend on whether any item starts out selected, so moving on
        // needs a choice.
        if (adapter.getSelectedItem() != null) {
            btnOk.visibility = View.VISIBLE
            managerActivity.updateBtnForwardVisibility(true)
        } else {
            btnOk.visibility = View.GONE
            managerActivity.updateBtnForwardVisibility(false)
        }
        btnOk.setOnClickListener(onBtnOkClick())
    }

    private fun adapterListener() : RecyclerItemClickListener{
        return RecyclerItemClickListener{ view, position ->
            val item = adapter.getItem(position)
            // toggle selection
            if (item.isSelected){
                // Deselecting leaves holder.selectedSkill and the button visibility as they were.
                item.isSelected = false
                adapter.notifyDataSetChanged()
            }
            else{
                // The old selection is cleared first, so at most one item is selected at a time.
                val current = adapter.getSelectedItem()
                if (current != null){
                    current.isSelected = false
                }
                item.isSelected = true
                managerActivity.holder.selectedSkill = item as ClarifySkillRequestItemModel
                adapter.isClick = true
                adapter.notifyDataSetChanged()
                // Tells the activity that the chosen skill differs from before.
                managerActivity.holder.isSelectedSkillChanged = true
                // Cancelling before posting means several quick taps give a single forward move,
                // 900 ms after the last tap.
                recyclerView.removeCallbacks(goForwardRunnable)
                recyclerView.postDelayed(goForwardRunnable, 900)
            }
        }
    }

    private fun onBtnOkClick() : View.OnClickListener{
        return View.OnClickListener {
            managerActivity.goForward()
        }
    }

}
