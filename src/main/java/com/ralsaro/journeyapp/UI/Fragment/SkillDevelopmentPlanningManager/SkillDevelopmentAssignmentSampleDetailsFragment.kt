/*
 * Shows the sample development assignments for the selected skill as a swipeable pager and lets
 * the user pick one of them. All data comes from the hosting planning activity's holder and
 * content. onCreateView inflates the layout and binds the views, then initializeUI puts the
 * replacement texts into the samples, builds the adapter and opens the pager on the page of the
 * held assignment. Tapping the button stores the visible sample back in the holder and asks the
 * activity to move forward.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning.SkillDevelopmentAssignmentSamplesDetailedPagerAdapter
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.Utils.DimensionUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class SkillDevelopmentAssignmentSampleDetailsFragment : Fragment() {
    private lateinit var planningActivity: DevelopmentPlanningManagerActivity
    private lateinit var viewPager: ViewPager
    private lateinit var adapterSamples: SkillDevelopmentAssignmentSamplesDetailedPagerAdapter

    private lateinit var btnUseThis: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        val view : View = inflater.inflate(
            R.layout.fragment_skill_development_assignment_sample_details,
            container,
            false
        )

        // The cast throws if the fragment is hosted by any other activity, since every later step
        // reads that activity's holder and content.
        planningActivity = activity as DevelopmentPlanningManagerActivity

        viewPager = view.findViewById(R.id.viewPager)
        btnUseThis = view.findViewById(R.id.btnUseThis)

        initializeUI()

        return view
    }

    private fun initializeUI(){
        btnUseThis.text = StringUtil.getStringForLanguage(planningActivity, planningActivity.content.lang, R.string.UseThis)

        // With clipping off and equal left and right padding, the pages next to the current one
        // show at the edges, 25 dp apart.
        viewPager.clipToPadding = false

        val pageMargin = DimensionUtil.DptoPx(planningActivity, 25)
        val pagerPadding = planningActivity.resources.getDimension(R.dimen.margin_type_form_inside).toInt()

        viewPager.pageMargin = pageMargin.toInt()
        viewPager.setPadding(pagerPadding, 0, pagerPadding, 0)

        //Code to insert replacement text in all sample texts (if replacement texts are given)

        for(sampleAssignment in planningActivity.holder.allSKillSamples!!){
            // The replacements change the sample objects in the holder itself, so the adapter and
            // any later screen see the replaced text.
            if(planningActivity.content.details != null){
                if(planningActivity.content.details.replacement_texts != null){
                    for(replacementText in planningActivity.content.details.replacement_texts){
                        // Each key is replaced in all four text fields; for example, a key "X"
                        // mapped to "Ann" turns "Coach X" into "Coach Ann".
                        sampleAssignment.name = sampleAssignment.name.replace(replacementText.key, replacementText.value)
                        sampleAssignment.success_criteria = sampleAssignment.success_criteria.replace(replacementText.key, replacementText.value)
                        sampleAssignment.development_method = sampleAssignment.development_method.replace(replacementText.key, replacementText.value)
                        sampleAssignment.description = sampleAssignment.description.replace(replacementText.key, replacementText.value)
                    }
                }
            }
        }

        // This is true for every skill type except "user".
        val showContentFor = planningActivity.holder.selectedSkill.type != "user"

        if(planningActivity.holder.allSKillSamples != null){
            adapterSamples = SkillDevelopmentAssignmentSamplesDetailedPagerAdapter(
                planningActivity,
                planningActivity.holder.allSKillSamples!!,
                viewPager,
                planningActivity.content.target_user.first_name,
                planningActivity.holder.selectedSkill.name,
                showContentFor,
                planningActivity.content.lang
            )
            viewPager.adapter = adapterSamples

            // indexOf uses equals, so the pager opens on the sample that matches the assignment
            // already in the holder.
            val index = planningActivity.holder.allSKillSamples!!.indexOf(planningActivity.holder.assignment)

            viewPager.currentItem = index
        }
        else
            viewPager.visibility = View.GONE

        btnUseThis.setOnClickListener(btnUseThisClick())
    }

    private fun btnUseThisClick() = View.OnClickListener {
        // The visible page's sample is saved before goForward, so the next step reads the chosen
        // assignment.
        planningActivity.holder.assignment = adapterSamples.getItem(viewPager.currentItem)

        planningActivity.goForward()
    }
}
