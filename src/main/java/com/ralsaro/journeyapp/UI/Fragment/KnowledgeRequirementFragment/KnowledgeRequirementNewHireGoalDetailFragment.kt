/*
 * Shows one new-hire knowledge-requirement goal: a numbered heading and up to three sections (key
 * contacts, content and training documents, assignments), each backed by its own vertical list.
 * onCreate reads a mode flag and a model from the arguments, onCreateView binds the views and then
 * calls initializeUI, which fills the labels in the host activity's content language, builds the
 * adapters and hides empty sections. In step mode (flag false) the model is replaced by the
 * activity's current requirement, every section starts hidden and each continue tap reveals the
 * next non-empty section, handing off to the activity's goForward once none are left. In details
 * mode every non-empty section is shown at once and the continue button is hidden.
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
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementsDocumentModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity.KnowledgeRequirementNewHireActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.NavigationUtil
import com.ralsaro.journeyapp.Utils.StringUtil

/**
 * A simple [Fragment] subclass.
 * Use the [KnowledgeRequirementNewHireGoalDetailFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class KnowledgeRequirementNewHireGoalDetailFragment : Fragment() {
    /**
     * True shows every non-empty section immediately with no continue button; false starts with
     * all sections hidden and reveals them one per continue tap.
     */
    var isShowingDetails: Boolean = false
    /**
     * Null until onCreate reads the arguments; initializeUI may replace it, and every later use
     * dereferences it with !!, so it must be non-null by the time the view is built.
     */
    private var knowledgeRequirement: KnowledgeRequirementModel? = null

    /**
     * The host activity, which supplies the content language, the current requirement, the goal
     * position and goForward.
     */
    private lateinit var activity: KnowledgeRequirementNewHireActivity
    private lateinit var adapterKeyKeyContacts: KnowledgeRequirementNewHireKeyContactsAdapter
    /**
     * Kept as a field so the document click handler can look up the tapped item by position.
     */
    private lateinit var adapterContentTraining: KnowledgeRequirementNewHireContentTrainingAdapter
    private lateinit var adapterAssignment: KnowledgeRequirementNewHireAssignmentAdapter2

    private lateinit var txtGoalNumber: TextView
    private lateinit var txtGoalTitle: TextView
    private lateinit var txtTitle: TextView
    private lateinit var txtTitleA: TextView
    private lateinit var txtTitleB: TextView
    private lateinit var txtTitleC: TextView
    private lateinit var txtPositionContacts: TextView
    /**
     * Training and assignment sections get a letter label that depends on which earlier sections
     * are present.
     */
    private lateinit var txtPositionContentTraining: TextView
    private lateinit var txtPositionAssignments: TextView

    private lateinit var btnContinue: TextView

    private lateinit var recyclerKeyContact: RecyclerView
    private lateinit var recyclerTraining: RecyclerView
    private lateinit var recyclerAssignments: RecyclerView

    /**
     * These panels switch between GONE and VISIBLE, and their visibility is the only record of how
     * far the step-by-step reveal has got.
     */
    private lateinit var pnlKeyContacts: View
    private lateinit var pnlContentTraining: View
    private lateinit var pnlAssignments: View
    private lateinit var scrollView: NestedScrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If no arguments were set, the flag stays false and the model stays null.
        arguments?.let {
            isShowingDetails = it.getBoolean("isShowingDetails")
            // The key must be present, because a null result cannot be cast to the non-null model
            // type.
            knowledgeRequirement =
                it.getSerializable("knowledgeRequirement") as KnowledgeRequirementModel

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view =
            inflater.inflate(R.layout.fragment_knowledge_requirement_new_hire_goal_detail, container, false)
        // The cast throws if this fragment is hosted by any other activity type.
        activity = getActivity() as KnowledgeRequirementNewHireActivity

        txtGoalNumber = view.findViewById<TextView>(R.id.txtGoalNumber)
        txtGoalTitle = view.findViewById<TextView>(R.id.txtGoalTitle)
        txtTitle = view.findViewById<TextView>(R.id.txtTitle)
        txtTitleA = view.findViewById<TextView>(R.id.txtTitleA)
        txtTitleB = view.findViewById<TextView>(R.id.txtTitleB)
        txtTitleC = view.findViewById<TextView>(R.id.txtTitleC)

        btnContinue = view.findViewById<TextView>(R.id.btnContinue)

        recyclerKeyContact =
            view.findViewById<RecyclerView>(R.id.recyclerKeyContact)
        recyclerTraining = view.findViewById<RecyclerView>(R.id.recyclerTraining)
        recyclerAssignments =
            view.findViewById<RecyclerView>(R.id.recyclerAssignments)

        // A RecyclerView shows no items until it has a layout manager, so each list gets a
        // vertical one here.
        recyclerKeyContact.layoutManager = LinearLayoutManager(activity)
        recyclerTraining.layoutManager = LinearLayoutManager(activity)
        recyclerAssignments.layoutManager = LinearLayoutManager(activity)

        pnlKeyContacts = view.findViewById<View>(R.id.pnlKeyContacts)
        pnlContentTraining = view.findViewById<View>(R.id.pnlContentTraining)
        pnlAssignments = view.findViewById<View>(R.id.pnlAssignments)

        txtPositionContacts = view.findViewById<TextView>(R.id.txtPositionContacts)
        txtPositionContentTraining =
            view.findViewById<TextView>(R.id.txtPositionContentTraining)
        txtPositionAssignments = view.findViewById<TextView>(R.id.txtPositionAssignments)

        scrollView = view.findViewById<NestedScrollView>(R.id.scrollView)

        // Must run after every lateinit view above is assigned; earlier access would throw
        // UninitializedPropertyAccessException.
        initializeUI();

        return view
    }

    fun initializeUI()
    {
        // Every label in this method is looked up through StringUtil with the activity's
        // content.lang.
        btnContinue.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue)

        //Diplay data based on goal selected and if showing from knowledge requirements page or summary page.
        if(!isShowingDetails)
        {
            // In step mode the goal comes from the activity, not from the arguments.
            knowledgeRequirement = activity.currentKnowledgeRequirement
        }

        // The displayed number is goalPos + 1, so a position of 2 fills "{goalNumber}" with 3.
        var goalPos = activity.getCurrentKnowledgeRequirementPos(knowledgeRequirement!!)
        var goal = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementNewHireGoal)
        goal = goal.replace("{goalNumber}",(goalPos + 1).toString())
        txtGoalNumber.text = goal
        txtGoalTitle.text = knowledgeRequirement!!.knowledge_title

        txtTitle.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementNewHireGoalInfo)
        txtTitleA.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementNewHireA)
        txtTitleB.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementNewHireB)
        txtTitleC.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementNewHireC)

        adapterKeyKeyContacts =
            KnowledgeRequirementNewHireKeyContactsAdapter(activity,knowledgeRequirement!!.support_elements.contacts);

        adapterContentTraining = KnowledgeRequirementNewHireContentTrainingAdapter(
              activity,knowledgeRequirement!!.support_elements.documents, recyclerTrainingItemClick());

        adapterAssignment = KnowledgeRequirementNewHireAssignmentAdapter2(activity,knowledgeRequirement!!.support_elements.assignments)

        recyclerKeyContact.adapter = adapterKeyKeyContacts;
        recyclerTraining.adapter = adapterContentTraining
        recyclerAssignments.adapter = adapterAssignment

        // Letters are handed out in order to non-empty sections. With all three present, contacts
        // raise position to 1, training gets "B" and assignments "C". With no contacts, training
        // gets "A" and assignments "B". position is at most 2 when read, so the index stays in
        // range.
        val arr = arrayOf("A","B","C")
        var position = 0

        // A null or empty list hides its section in both modes.
        if(knowledgeRequirement!!.support_elements.contacts == null || knowledgeRequirement!!.support_elements.contacts.size == 0){
            pnlKeyContacts.visibility = View.GONE
        }
        else{
             position++
        }

        if(knowledgeRequirement!!.support_elements.documents == null || knowledgeRequirement!!.support_elements.documents.size == 0) {
            pnlContentTraining.visibility = View.GONE
        }
        else{
            txtPositionContentTraining.text = arr[position]
            position++
        }

        if(knowledgeRequirement!!.support_elements.assignments == null || knowledgeRequirement!!.support_elements.assignments.size == 0) {
            pnlAssignments.visibility = View.GONE
        }
        else{
           txtPositionAssignments.text = arr[position]
       }

        //When not showing details, hide all sections and let continue reveal them one by one
        if(!isShowingDetails)
        {
            // Step mode hides every section regardless of content, but the letters set above still
            // apply once each panel is expanded.
            pnlKeyContacts.visibility = View.GONE
            pnlContentTraining.visibility = View.GONE
            pnlAssignments.visibility = View.GONE
        }
        else{
            // With the button gone the click handler cannot fire in details mode.
            btnContinue.visibility = View.GONE
        }

        //Scroll back to the top once the layout is ready
        scrollView.post{
            scrollView.scrollTo(0, 0)
            scrollView.pageScroll(View.FOCUS_UP)
            scrollView.smoothScrollTo(0,0)
        }

        btnContinue.setOnClickListener(btnContinueClick())
    }

    /**
     * Each tap finds the furthest section already visible and expands the next non-empty one after
     * it. Example with no contacts but documents and assignments: the first tap finds nothing
     * visible, skips contacts and expands training; the second finds training visible and expands
     * assignments; the third finds assignments visible and calls goForward.
     */
    private fun btnContinueClick(): View.OnClickListener {
        return View.OnClickListener {

            if(isShowingDetails)
            {
                // Guard for details mode, where there is nothing left to reveal.
                return@OnClickListener
            }
            else{
                // Expanded panels stay visible, so the checks must run from the last section back
                // to the first; checking contacts first would re-expand training on every tap.
                if(pnlAssignments.visibility == View.VISIBLE){
                    //End of page. Close this page and goto next page
                    activity.goForward()
                    return@OnClickListener
                }
                else if(pnlContentTraining.visibility == View.VISIBLE){
                    // Training is the furthest section shown, so only assignments can follow it.
                    if(knowledgeRequirement!!.support_elements.assignments == null || knowledgeRequirement!!.support_elements.assignments.size == 0){
                        //No more sections end of page.
                        activity.goForward()
                        return@OnClickListener
                    }
                    else {
                        AnimationUtil.expand(pnlAssignments, scrollView)
                    }
                }
                else if(pnlKeyContacts.visibility == View.VISIBLE){
                    // Contacts are the furthest section shown; an empty training section is
                    // skipped straight to assignments.
                    if(knowledgeRequirement!!.support_elements.documents == null || knowledgeRequirement!!.support_elements.documents.size == 0){
                        if (knowledgeRequirement!!.support_elements.assignments == null || knowledgeRequirement!!.support_elements.assignments.size == 0){
                            //No more sections end of page.
                            activity.goForward()
                            return@OnClickListener
                        }
                        else {
                            AnimationUtil.expand(pnlAssignments, scrollView)
                        }
                    }
                    else {
                        AnimationUtil.expand(pnlContentTraining, scrollView)
                    }
                }
                else{

                    // No section is visible yet, so this is the first tap, and empty sections are
                    // skipped in order.
                    if(knowledgeRequirement!!.support_elements.contacts == null || knowledgeRequirement!!.support_elements.contacts.size == 0){
                        if(knowledgeRequirement!!.support_elements.documents == null || knowledgeRequirement!!.support_elements.documents.size == 0){
                            if (knowledgeRequirement!!.support_elements.assignments != null && knowledgeRequirement!!.support_elements.assignments.size != 0){
                                AnimationUtil.expand(pnlAssignments, scrollView)
                            }
                            else {
                                //No sections at all, end of page.
                                activity.goForward()
                                return@OnClickListener
                            }
                        }
                        else {
                            AnimationUtil.expand(pnlContentTraining, scrollView)
                        }
                    }
                    else {
                        AnimationUtil.expand(pnlKeyContacts, scrollView)
                    }
                }

                //Scroll to the bottom so the newly expanded section is in view.
                scrollView.post{
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        }
    }

    /**
     * Tapping a training document opens its document_url through NavigationUtil.
     */
    private fun recyclerTrainingItemClick(): RecyclerItemClickListener {
        return RecyclerItemClickListener { view, position ->
            val item: KnowledgeRequirementsDocumentModel = adapterContentTraining.getItem(position)
            NavigationUtil.goUrl(activity, item.document_url)
        }
    }


    /**
     * The factory is the intended way to create this fragment, because arguments set here are
     * restored when Android recreates it.
     */
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param isShowingDetails Whether all sections are shown at once.
         * @param knowledgeRequirement The knowledge requirement to display.
         * @return A new instance of fragment KnowledgeRequirementNewHireGoalDetailFragment.
         */
        @JvmStatic
        fun newInstance(isShowingDetails: Boolean, knowledgeRequirement:KnowledgeRequirementModel) =
            KnowledgeRequirementNewHireGoalDetailFragment().apply {
                // These keys must match the ones onCreate reads.
                arguments = Bundle().apply {
                    putBoolean("isShowingDetails", isShowingDetails)
                    // putSerializable only accepts a Serializable value, so the model type has to
                    // be Serializable.
                    putSerializable("knowledgeRequirement", knowledgeRequirement)
                }
            }
    }
}
