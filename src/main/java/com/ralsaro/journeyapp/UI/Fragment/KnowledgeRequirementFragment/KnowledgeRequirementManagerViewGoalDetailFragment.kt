/*
 * Shows the details of one knowledge requirement goal inside
 * KnowledgeRequirementManagerViewActivity: a localized header, the goal number and title, and
 * three lists for key contacts, training documents and assignments. newInstance packs the goal and
 * its index into the arguments bundle, and onCreate unpacks them. onCreateView then binds every
 * view and calls initializeUI. initializeUI fills the text through StringUtil in the host's
 * language, attaches the adapters, hides empty sections, labels the visible ones in order, and
 * scrolls back to the top. Tapping a training document opens its document_url through
 * NavigationUtil.
 */
package com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters.KnowledgeRequirementNewHireAssignmentAdapter2
import com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters.KnowledgeRequirementNewHireContentTrainingAdapter
import com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters.KnowledgeRequirementNewHireKeyContactsAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity.KnowledgeRequirementManagerViewActivity
import com.ralsaro.journeyapp.Utils.NavigationUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class KnowledgeRequirementManagerViewGoalDetailFragment : Fragment() {

    private lateinit var txtTitle: TextView
    private lateinit var txtGoalNumber: TextView
    private lateinit var txtGoalTitle: TextView

    private lateinit var txtTitleA: TextView
    private lateinit var txtTitleB: TextView
    private lateinit var txtTitleC: TextView

    private lateinit var recyclerKeyContact: RecyclerView
    private lateinit var recyclerTraining: RecyclerView
    private lateinit var recyclerAssignments: RecyclerView

    private lateinit var adapterKeyKeyContacts: KnowledgeRequirementNewHireKeyContactsAdapter
    private lateinit var adapterContentTraining: KnowledgeRequirementNewHireContentTrainingAdapter
    private lateinit var adapterAssignment: KnowledgeRequirementNewHireAssignmentAdapter2

    /**
     * Both are null until onCreate reads the arguments, and initializeUI unwraps them with !!, so
     * the fragment must be built through newInstance.
     */
    private var knowledgeRequirement: KnowledgeRequirementModel? = null
    private var position: Int? = null

    private lateinit var pnlKeyContacts: View
    private lateinit var pnlContentTraining: View
    private lateinit var pnlAssignments: View

    private lateinit var txtPositionContacts: TextView
    private lateinit var txtPositionContentTraining: TextView
    private lateinit var txtPositionAssignments: TextView

    private lateinit var scrollView: NestedScrollView

    private lateinit var activity: KnowledgeRequirementManagerViewActivity

    companion object {
        /**
         * The values go into the arguments bundle, which Android keeps when it recreates the
         * fragment. This lets onCreate read them again after a configuration change.
         */
        @JvmStatic
        fun newInstance(position: Int, knowledgeRequirement: KnowledgeRequirementModel) =
            KnowledgeRequirementManagerViewGoalDetailFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("knowledgeRequirement", knowledgeRequirement)
                    putInt("position", position)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // If the bundle has no model entry, getSerializable returns null and this cast to a
            // non-null type throws.
            knowledgeRequirement = it.getSerializable("knowledgeRequirement") as KnowledgeRequirementModel
            // getInt gives 0 when the key is missing, which would show the goal as number 1.
            position = it.getInt("position")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val rootView = inflater.inflate(R.layout.fragment_knowledge_reuqirement_manager_view_goal_detail, container, false)

        // The host must be KnowledgeRequirementManagerViewActivity, or this cast throws. Its
        // content.lang chooses the language for every label.
        activity = getActivity() as KnowledgeRequirementManagerViewActivity

        txtTitle = rootView.findViewById(R.id.txtTitle)

        txtGoalNumber = rootView.findViewById(R.id.txtGoalNumber)
        txtGoalTitle = rootView.findViewById(R.id.txtGoalTitle)

        txtTitleA = rootView.findViewById(R.id.txtTitleA)
        txtTitleB = rootView.findViewById(R.id.txtTitleB)
        txtTitleC = rootView.findViewById(R.id.txtTitleC)

        recyclerKeyContact = rootView.findViewById(R.id.recyclerKeyContact)
        recyclerTraining = rootView.findViewById(R.id.recyclerTraining)
        recyclerAssignments = rootView.findViewById(R.id.recyclerAssignments)

        // A RecyclerView shows no rows until it has a layout manager, so each list gets a vertical
        // one here.
        recyclerKeyContact.layoutManager = LinearLayoutManager(activity)
        recyclerTraining.layoutManager = LinearLayoutManager(activity)
        recyclerAssignments.layoutManager = LinearLayoutManager(activity)

        pnlKeyContacts = rootView.findViewById(R.id.pnlKeyContacts)
        pnlContentTraining = rootView.findViewById(R.id.pnlContentTraining)
        pnlAssignments = rootView.findViewById(R.id.pnlAssignments)

        txtPositionContacts = rootView.findViewById(R.id.txtPositionContacts)
        txtPositionContentTraining = rootView.findViewById(R.id.txtPositionContentTraining)
        txtPositionAssignments = rootView.findViewById(R.id.txtPositionAssignments)

        scrollView = rootView.findViewById(R.id.scrollView)

        initializeUI()

        return rootView
    }

    /**
     * Every lateinit view and the activity must already be bound, so this only works after
     * onCreateView has run its lookups.
     */
    fun initializeUI() {

        txtTitle.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementManagerViewGoalDetailsInfo)

        txtTitleA.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementNewHireA)
        txtTitleB.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementNewHireB)
        txtTitleC.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementNewHireC)

        val stringGoal = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementNewHireGoal)
        // position is zero-based, so the shown number is one higher. For example, position 2
        // replaces {goalNumber} in the template with "3".
        val goal = stringGoal.replace("{goalNumber}", (position!! + 1).toString())

        txtGoalNumber.text = goal
        txtGoalTitle.text = knowledgeRequirement!!.knowledge_title

        // The adapters take the lists as given; the checks below decide whether each panel shows
        // at all.
        adapterKeyKeyContacts = KnowledgeRequirementNewHireKeyContactsAdapter(activity, knowledgeRequirement!!.support_elements.contacts)
        adapterContentTraining = KnowledgeRequirementNewHireContentTrainingAdapter(activity, knowledgeRequirement!!.support_elements.documents, recyclerTrainingItemClick())
        adapterAssignment = KnowledgeRequirementNewHireAssignmentAdapter2(activity, knowledgeRequirement!!.support_elements.assignments)

        recyclerKeyContact.adapter = adapterKeyKeyContacts
        recyclerTraining.adapter = adapterContentTraining
        recyclerAssignments.adapter = adapterAssignment

        // Visible sections are labelled A, B, C in display order
        val letters = arrayOf("A", "B", "C")

        // Counts the visible sections placed so far, so it indexes the letter for the next visible
        // one. The key contacts label is never set here.
        var next = 0

        // A null list and an empty list both hide the panel, and a hidden section takes no letter.
        if (knowledgeRequirement!!.support_elements.contacts == null || knowledgeRequirement!!.support_elements.contacts.size == 0) {
            pnlKeyContacts.visibility = View.GONE
        }
        else {
            next++
        }

        if (knowledgeRequirement!!.support_elements.documents == null || knowledgeRequirement!!.support_elements.documents.size == 0) {
            pnlContentTraining.visibility = View.GONE
        }
        else {
            // With contacts present, training gets "B". With no contacts, training gets "A".
            txtPositionContentTraining.text = letters[next]
            next++
        }

        if (knowledgeRequirement!!.support_elements.assignments == null || knowledgeRequirement!!.support_elements.assignments.size == 0) {
            pnlAssignments.visibility = View.GONE
        }
        else {
            // next is at most 2 here, so the index stays inside letters. For example, with
            // contacts hidden and documents shown, assignments get "B".
            txtPositionAssignments.text = letters[next]
        }

        // post delays the scroll until the view has been laid out, so it runs after the lists are
        // sized. All three calls move the view to the top.
        scrollView.post {
            scrollView.scrollTo(0, 0)
            scrollView.pageScroll(View.FOCUS_UP)
            scrollView.smoothScrollTo(0, 0)
        }
    }

    /**
     * The listener maps the tapped row position back to the adapter's document and opens that
     * document's URL.
     */
    private fun recyclerTrainingItemClick(): RecyclerItemClickListener {
        return object: RecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                val selectedOption = adapterContentTraining.getItem(position)
                NavigationUtil.goUrl(activity, selectedOption.document_url)
            }
        }
    }
}
