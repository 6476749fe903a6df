/*
 * Builds a read-only review screen of a development plan from the host activity's content.
 * onCreateView binds every view and gives each list a vertical layout manager, then calls
 * initializeUI. initializeUI fills the localized titles and substitutes the names and skill name
 * into them. It takes the assignments, contacts and documents of the last plan, rewrites them with
 * the content's replacement texts, shows them in three lists and hides any empty section. The
 * Continue button hands control back to the host activity, except on the completed activity, where
 * the button is hidden.
 */
package com.ralsaro.journeyapp.UI.Fragment.MentoringAbcFragment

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
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Activity.MentoringAbc.MentoringAbcCompletedActivity
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.NavigationUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class MentoringAbcReviewDevelopmentPlanFragment : Fragment() {

    /**
     * Host activity, and the only source of language, content and navigation for this screen; it
     * is assigned in onCreateView before initializeUI reads it.
     */
    private lateinit var activity: BaseManagerNewHireActivity

    private lateinit var txtTitleTop: TextView
    private lateinit var btnContinue: TextView
    private lateinit var txtTitle: TextView

    private lateinit var pnlDevelopmentArea: View
    private lateinit var txtDevelopmentAreaIcon: TextView
    private lateinit var txtDevelopmentAreaTitle: TextView
    private lateinit var txtDevelopmentArea: TextView

    private lateinit var txtOnTheJobAssignmentTitle: TextView
    private lateinit var txtMentorCoachTitle: TextView
    private lateinit var txtTrainingTitle: TextView

    private lateinit var pnlAssignments: View
    private lateinit var pnlMentor: View
    private lateinit var pnlTraining: View

    private lateinit var recyclerAssignments: RecyclerView
    private lateinit var recyclerMentor: RecyclerView
    private lateinit var recyclerTraining: RecyclerView

    /**
     * The three adapters are created in initializeUI; adapterContentTraining is also read by the
     * training click listener, which can only fire after that.
     */
    private lateinit var adapterAssignment: SkillDevelopmentReviewAssignmentAdapter
    private lateinit var adapterMentor: KnowledgeRequirementNewHireKeyContactsAdapter
    private lateinit var adapterContentTraining: KnowledgeRequirementNewHireContentTrainingAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_mentoring_abc_development_plan, container, false)

        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type, so it only works inside BaseManagerNewHireActivity or a subclass.
        this.activity = getActivity() as BaseManagerNewHireActivity

        this.txtTitleTop = view.findViewById(R.id.txtTitleTop)
        this.txtTitle = view.findViewById(R.id.txtTitle)

        this.pnlDevelopmentArea = view.findViewById(R.id.pnlDevelopmentArea)
        this.txtDevelopmentAreaIcon = view.findViewById(R.id.txtDevelopmentAreaIcon)
        this.txtDevelopmentAreaTitle = view.findViewById(R.id.txtDevelopmentAreaTitle)
        this.txtDevelopmentArea = view.findViewById(R.id.txtDevelopmentArea)

        this.txtOnTheJobAssignmentTitle = view.findViewById(R.id.txtOnTheJobAssignmentTitle)
        this.txtMentorCoachTitle = view.findViewById(R.id.txtMentorCoachTitle)
        this.txtTrainingTitle = view.findViewById(R.id.txtTrainingTitle)

        this.pnlAssignments = view.findViewById(R.id.pnlAssignments)
        this.pnlMentor = view.findViewById(R.id.pnlMentor)
        this.pnlTraining = view.findViewById(R.id.pnlTraining)

        this.recyclerAssignments = view.findViewById(R.id.recyclerAssignments)
        this.recyclerMentor = view.findViewById(R.id.recyclerMentor)
        this.recyclerTraining = view.findViewById(R.id.recyclerTraining)

        this.btnContinue = view.findViewById(R.id.btnContinue)

        // Each RecyclerView needs its own LinearLayoutManager instance, because one layout manager
        // cannot be attached to two RecyclerViews.
        this.recyclerAssignments.layoutManager = LinearLayoutManager(this.activity)
        this.recyclerMentor.layoutManager = LinearLayoutManager(this.activity)
        this.recyclerTraining.layoutManager = LinearLayoutManager(this.activity)


        // Must run after all findViewById calls above, since initializeUI writes to every bound
        // view.
        initializeUI()


        return view
    }


    /**
     * Fills all texts from activity.content in a fixed order: title placeholders first, then the
     * skill name from the first plan, then the three lists from the last plan, then section
     * visibility and the Continue button.
     */
    private fun initializeUI() {
        this.txtTitleTop.text = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.item_key_skill_development)

        // Name placeholders are only replaced when related_users is present; otherwise the raw
        // tokens stay in the title. For example, "Plan for {newHireName}" with employee first_name
        // "Sam" becomes "Plan for Sam".
        var titleString = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.MentoringAbcDevelopmentPlanTitle)
        if (this.activity.content.related_users != null) {
            val manager = this.activity.content.related_users.manager
            val newHire = this.activity.content.related_users.employee

            titleString = titleString.replace("{newHireName}", newHire.first_name)
            titleString = titleString.replace("{managerName}", manager.first_name)
            // The suffixed-name token and its suffix token are passed together with the content
            // language, so their replacement is left to LanguageUtil.
            titleString = LanguageUtil.replaceNameString(titleString, "{newHireNameWithIyelik}", newHire.first_name, "{iyelik}", this.activity.content.lang)
        }


        this.txtDevelopmentAreaTitle.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentAreaTitle)

        var devAreaString = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.DevelopmentArea)
        // The skill name comes from the first plan, while the listed items come from the last
        // plan; with a single plan both are the same entry.
        val devPlan = this.activity.content.dev_plan

        // The development area panel is only shown when the first plan names a skill
        var foundSkillRequirement = false
        if (devPlan != null && devPlan.size != 0) {
            val devPlanModel = devPlan[0]
            if (devPlanModel.support_elements != null) {
                val supportElements = devPlanModel.support_elements
                // Checks size before get(0) so an empty skills list does not throw, and also skips
                // a null first entry.
                if (supportElements.skills != null && supportElements.skills.size != 0 && supportElements.skills.get(0) != null) {
                    val skillRequirement = supportElements.skills.get(0)
                    if (skillRequirement.name != null) {
                        devAreaString = devAreaString.replace("{skillName}", skillRequirement.name)
                        titleString = titleString.replace("{skillName}", skillRequirement.name)
                        foundSkillRequirement = true
                    }
                }
            }
        }

        // When no skill was found, "{skillName}" stays unreplaced in both strings; devAreaString
        // is still assigned below even though its panel is hidden.
        if (foundSkillRequirement == false) {
            this.pnlDevelopmentArea.visibility = View.GONE
        }


        // The title goes through getSpannedText while the development area is set as a plain
        // String.
        this.txtTitle.text = StringUtil.getSpannedText(titleString)
        this.txtDevelopmentArea.text = devAreaString

        this.txtOnTheJobAssignmentTitle.text = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.DevelopmentPlanningReviewA)
        this.txtMentorCoachTitle.text = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.DevelopmentPlanningReviewB)
        this.txtTrainingTitle.text = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.DevelopmentPlanningReviewC)

        // lastOrNull yields null for both a null and an empty plan list, so every later check only
        // needs supportElements == null.
        val lastDevPlan = devPlan?.lastOrNull()
        val supportElements = lastDevPlan?.support_elements

        // Substitution happens only when both details and replacement_texts exist; otherwise the
        // items are shown with their raw text.
        if (supportElements != null && this.activity.content.details != null) {
            if (this.activity.content.details.replacement_texts != null) {
                val assignments = supportElements.assignments.orEmpty()
                // Each replacement pair is applied in list order to every field, in place on the
                // model objects inside activity.content. For example, key "{office}" with value
                // "the main office" turns "Visit {office}" into "Visit the main office". Because
                // the models are mutated, a value that contains a later key is replaced again.
                for (assignmentItem in assignments) {
                    val replacementTexts = this.activity.content.details.replacement_texts
                    for (replacementTextItem in replacementTexts) {
                        if (assignmentItem.requirement_title != null) {
                            assignmentItem.requirement_title = assignmentItem.requirement_title.replace(replacementTextItem.key, replacementTextItem.value)
                        }

                        if (assignmentItem.development_method != null) {
                            assignmentItem.development_method = assignmentItem.development_method.replace(replacementTextItem.key, replacementTextItem.value)
                        }

                        if (assignmentItem.success_criteria != null) {
                            assignmentItem.success_criteria = assignmentItem.success_criteria.replace(replacementTextItem.key, replacementTextItem.value)
                        }
                    }
                }


                val mentors = supportElements.contacts.orEmpty()
                // Contacts get the same in-place substitution on their title and info text.
                for (mentorItem in mentors) {
                    val replacementTexts = this.activity.content.details.replacement_texts
                    for (replacementTextItem in replacementTexts) {
                        if (mentorItem.key_contact_title != null) {
                            mentorItem.key_contact_title = mentorItem.key_contact_title.replace(replacementTextItem.key, replacementTextItem.value)
                        }

                        if (mentorItem.key_contact_info != null) {
                            mentorItem.key_contact_info = mentorItem.key_contact_info.replace(replacementTextItem.key, replacementTextItem.value)
                        }
                    }
                }


                val trainings = supportElements.documents.orEmpty()
                for (trainingItem in trainings) {
                    val replacementTexts = this.activity.content.details.replacement_texts
                    for (replacementTextItem in replacementTexts) {
                        // The document URL is rewritten too, so the training click handler opens
                        // the substituted URL.
                        trainingItem.document_url = trainingItem.document_url.replace(replacementTextItem.key, replacementTextItem.value)
                    }
                }
            }
        }


        // The adapters receive the same list objects that were just rewritten; a missing list
        // becomes a new empty ArrayList so each adapter always gets a list.
        this.adapterAssignment = SkillDevelopmentReviewAssignmentAdapter(this.activity, supportElements?.assignments ?: ArrayList(), this.activity.content.lang)
        this.adapterMentor = KnowledgeRequirementNewHireKeyContactsAdapter(this.activity, supportElements?.contacts ?: ArrayList())
        this.adapterContentTraining = KnowledgeRequirementNewHireContentTrainingAdapter(this.activity, supportElements?.documents ?: ArrayList(), recyclerTrainingItemClick())

        this.recyclerAssignments.adapter = this.adapterAssignment
        this.recyclerMentor.adapter = this.adapterMentor
        this.recyclerTraining.adapter = this.adapterContentTraining

        // Sections are only ever set to GONE here, never back to VISIBLE, so they show as the
        // layout defines them whenever their list has items.
        if (supportElements == null || supportElements.assignments == null || supportElements.assignments.size == 0) {
            this.pnlAssignments.visibility = View.GONE
        }

        if (supportElements == null || supportElements.contacts == null || supportElements.contacts.size == 0) {
            this.pnlMentor.visibility = View.GONE
        }

        if (supportElements == null || supportElements.documents == null || supportElements.documents.size == 0) {
            this.pnlTraining.visibility = View.GONE
        }


        // On the completed activity the screen is view-only, so the button is hidden and no
        // listener is attached.
        if (this.activity is MentoringAbcCompletedActivity) {
            this.btnContinue.visibility = View.GONE
        }
        else {
            this.btnContinue.text = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.Continue)
            this.btnContinue.setOnClickListener(onBtnContinueClick())
        }
    }


    /**
     * Looks up the tapped row in adapterContentTraining by position and opens that document's URL
     * through NavigationUtil.
     */
    private fun recyclerTrainingItemClick(): RecyclerItemClickListener {
        return RecyclerItemClickListener { view, position ->
            val item = this.adapterContentTraining.getItem(position)
            NavigationUtil.goUrl(this.activity, item.document_url)
        }
    }


    /**
     * Moves to the next step by calling goForward on the host activity.
     */
    private fun onBtnContinueClick(): View.OnClickListener {
        return View.OnClickListener {
            this.activity.goForward()
        }
    }
}
