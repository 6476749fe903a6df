/*
 * Shows a review of the last development-plan entry's support elements: assignments, coaching
 * contacts and training documents, each in its own list section. onCreateView binds the views,
 * gives each list a vertical LinearLayoutManager and then calls initializeUI. initializeUI sets
 * the localized labels, puts replacement texts into the assignment models, builds the three
 * adapters, hides empty sections and numbers the ones still shown. All data comes from the hosting
 * DevelopmentPlanningManagerActivity's content. Continue returns control to that activity, and
 * tapping a training row opens its document URL.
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

import com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters.KnowledgeRequirementNewHireContentTrainingAdapter
import com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters.KnowledgeRequirementNewHireKeyContactsAdapter
import com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning.SkillDevelopmentReviewAssignmentAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.Utils.NavigationUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class SkillDevelopmentReviewDevelopmentActivitiesFragment : Fragment() {
    /**
     * Inside this class this field hides Fragment's own activity property, so every later use
     * reads the cast host instead.
     */
    private lateinit var activity: DevelopmentPlanningManagerActivity

    private lateinit var txtTitle: TextView
    private lateinit var txtOnTheJobAssignment: TextView
    private lateinit var txtCoachSupport: TextView
    private lateinit var txtTraining: TextView

    private lateinit var pnlAssignments: View
    private lateinit var pnlMentor: View
    private lateinit var pnlTraining: View

    private lateinit var txtPositionAssignments: TextView
    private lateinit var txtPositionMentor: TextView
    private lateinit var txtPositionTrainings: TextView

    private lateinit var recyclerAssignments: RecyclerView
    private lateinit var adapterAssignment: SkillDevelopmentReviewAssignmentAdapter

    private lateinit var recyclerMentor: RecyclerView
    private lateinit var adapterMentor: KnowledgeRequirementNewHireKeyContactsAdapter

    private lateinit var recyclerTraining: RecyclerView
    private lateinit var adapterContentTraining: KnowledgeRequirementNewHireContentTrainingAdapter

    private lateinit var btnContinue: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_skill_development_review_development_activities, container, false)
        // The cast throws ClassCastException under any other host. It has to happen before
        // initializeUI, which reads all its text and data from activity.content.
        activity = getActivity() as DevelopmentPlanningManagerActivity

        txtTitle = view.findViewById(R.id.txtTitle)
        txtOnTheJobAssignment = view.findViewById(R.id.txtOnTheJobAssignment)
        txtCoachSupport = view.findViewById(R.id.txtCoachSupport)
        txtTraining = view.findViewById(R.id.txtTraining)

        pnlAssignments = view.findViewById(R.id.pnlAssignments)
        pnlMentor = view.findViewById(R.id.pnlMentor)
        pnlTraining = view.findViewById(R.id.pnlTraining)

        txtPositionAssignments = view.findViewById(R.id.txtPositionAssignments)
        txtPositionMentor = view.findViewById(R.id.txtPositionMentor)
        txtPositionTrainings = view.findViewById(R.id.txtPositionTrainings)

        recyclerAssignments = view.findViewById(R.id.recyclerAssignments)
        recyclerMentor = view.findViewById(R.id.recyclerMentor)
        recyclerTraining = view.findViewById(R.id.recyclerTraining)

        recyclerAssignments.setLayoutManager(LinearLayoutManager(activity))
        recyclerMentor.setLayoutManager(LinearLayoutManager(activity))
        recyclerTraining.setLayoutManager(LinearLayoutManager(activity))

        btnContinue = view.findViewById(R.id.btnContinue)

        // Runs only after every lateinit view is bound. Calling it earlier throws
        // UninitializedPropertyAccessException.
        initializeUI()

        return view
    }

    private fun initializeUI() {
        // Labels are looked up for content.lang through StringUtil, not picked from the device
        // locale by the resource system.
        txtTitle.setText(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningReviewTitle))
        txtOnTheJobAssignment.setText(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningReviewA))
        txtCoachSupport.setText(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningReviewB))
        txtTraining.setText(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningReviewC))

        btnContinue.setText(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue))

        val dev_plan = activity.content.dev_plan
        // Only the last dev_plan entry is reviewed. The list must be non-empty, because on an
        // empty list size - 1 is -1 and get throws.
        val support_elements = dev_plan.get(activity.content.dev_plan.size - 1).support_elements

        // Substitute the placeholder keys in each assignment's texts with their replacement values
        if (support_elements.assignments != null) for (model in support_elements.assignments) {
            // Replacements rewrite the models in place, before the adapters are built, so the
            // lists show the substituted text. Keys are applied in list order, so a later key can
            // match text inserted by an earlier value. Null assignments are skipped here.
            if (activity.content.details != null)
                if (activity.content.details.replacement_texts != null) {
                    for (model1 in activity.content.details.replacement_texts) {
                        if (model.requirement_title != null)
                            // String.replace swaps every literal occurrence, not a regex match.
                            // For example, with key "{role}" and value "Analyst", "Coach the
                            // {role} and {role}s" becomes "Coach the Analyst and Analysts".
                            model.requirement_title = model.requirement_title.replace(model1.key, model1.value)
                        if (model.development_method != null)
                            model.development_method = model.development_method.replace(model1.key, model1.value)
                        if (model.success_criteria != null)
                            model.success_criteria = model.success_criteria.replace(model1.key, model1.value)
                    }
                }
        }

        // A null list is passed on as an empty ArrayList, so each adapter always gets a list. The
        // matching section is hidden further down.
        adapterAssignment = SkillDevelopmentReviewAssignmentAdapter(activity, support_elements.assignments ?: ArrayList(), activity.content.lang)
        adapterMentor = KnowledgeRequirementNewHireKeyContactsAdapter(activity, support_elements.contacts ?: ArrayList())
        adapterContentTraining = KnowledgeRequirementNewHireContentTrainingAdapter(activity, support_elements.documents ?: ArrayList(), recyclerTrainingItemClick())

        recyclerAssignments.setAdapter(adapterAssignment)
        recyclerMentor.setAdapter(adapterMentor)
        recyclerTraining.setAdapter(adapterContentTraining)

        // Number the visible sections in order, hiding the empty ones
        var pos = 1
        // pos starts at 1, and a shown assignments section takes number 1, so pos moves on to 2.
        // With all three lists filled, mentor shows "2" and training "3". With no assignments,
        // mentor shows "1" and training "2". With only documents, training shows "1".
        if (support_elements.assignments == null || support_elements.assignments.size == 0)
            pnlAssignments.visibility = View.GONE
        else
            pos++
        if (support_elements.contacts == null || support_elements.contacts.size == 0)
            pnlMentor.visibility = View.GONE
        else {
            txtPositionMentor.setText(pos.toString())
            pos++
        }
        if (support_elements.documents == null || support_elements.documents.size == 0)
            pnlTraining.visibility = View.GONE
        else
            txtPositionTrainings.setText(pos.toString())

        // The listener is attached last, so Continue only becomes active once the lists and
        // numbering are set up.
        btnContinue.setOnClickListener(onBtnContinueClick())
    }

    private fun onBtnContinueClick(): View.OnClickListener {
        return View.OnClickListener {
            // Which step comes next is left entirely to the host activity.
            activity.goForward()
        }
    }

    private fun recyclerTrainingItemClick(): RecyclerItemClickListener {
        // The lambda reads adapterContentTraining when a click happens, not when it is built. By
        // then the field was assigned, even though this listener is created inside that same
        // adapter's constructor call.
        return RecyclerItemClickListener { view, position ->
            val item = adapterContentTraining.getItem(position)

            // Opens the tapped document's document_url through NavigationUtil, using the host
            // activity as context.
            NavigationUtil.goUrl(activity, item.document_url)
        }
    }
}
