/*
 * Shows one step of a new hire's development plan, with every piece of data taken from the host
 * DevelopmentPlanningNewHireActivity's content. onCreateView binds the views and then calls
 * initializeIU. That method translates the titles for content.lang and fills the development area
 * text from the first skill of the first plan. It then takes the assignments, contacts and
 * documents from the last plan, rewrites their text with the replacement_texts pairs and hands the
 * three lists to three RecyclerView adapters. Panels with nothing to show are hidden, a tap on a
 * training document opens its URL, and the continue button hands control back to the activity.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningNewHire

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
import com.ralsaro.journeyapp.Models.RequestModels.DevelopmentPlanningSupportElementsModel
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementsDocumentModel
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningNewHireActivity
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.NavigationUtil
import com.ralsaro.journeyapp.Utils.StringUtil

/**
 * The fragment only works inside DevelopmentPlanningNewHireActivity, because it reads all of its
 * data and its next step from that activity.
 */
class SkillDevelopmentNewHireFragment : Fragment() {

    //Variables
    private lateinit var activity: DevelopmentPlanningNewHireActivity
    /**
     * These adapters are assigned in initializeIU, and adapterContentTraining is read again later
     * by the training click listener to turn a position into a document.
     */
    private lateinit var adapterAssignment: SkillDevelopmentReviewAssignmentAdapter
    private lateinit var adapterMentor: KnowledgeRequirementNewHireKeyContactsAdapter
    private lateinit var adapterContentTraining: KnowledgeRequirementNewHireContentTrainingAdapter

    //Components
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
    private lateinit var btnContinue: TextView

    /**
     * The order inside this method matters: initializeIU writes to the views and attaches
     * adapters, so every findViewById above it must already have run or a lateinit property would
     * be read before it is set. If the fragment is hosted by an activity of any other type, the
     * cast to DevelopmentPlanningNewHireActivity fails with an exception.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView: View =
            inflater.inflate(R.layout.fragment_skill_development_new_hire, container, false)

        //Inicializar Activity :: this
        this.activity = getActivity() as DevelopmentPlanningNewHireActivity

        //COmponentes
        pnlDevelopmentArea = rootView.findViewById(R.id.pnlDevelopmentArea)
        txtDevelopmentAreaIcon = rootView.findViewById(R.id.txtDevelopmentAreaIcon)
        txtDevelopmentAreaTitle = rootView.findViewById(R.id.txtDevelopmentAreaTitle)
        txtDevelopmentArea = rootView.findViewById(R.id.txtDevelopmentArea)
        txtOnTheJobAssignmentTitle = rootView.findViewById(R.id.txtOnTheJobAssignmentTitle)
        txtMentorCoachTitle = rootView.findViewById(R.id.txtMentorCoachTitle)
        txtTrainingTitle = rootView.findViewById(R.id.txtTrainingTitle)
        pnlAssignments = rootView.findViewById(R.id.pnlAssignments)
        pnlMentor = rootView.findViewById(R.id.pnlMentor)
        pnlTraining = rootView.findViewById(R.id.pnlTraining)
        recyclerAssignments = rootView.findViewById(R.id.recyclerAssignments)
        recyclerMentor = rootView.findViewById(R.id.recyclerMentor)
        recyclerTraining = rootView.findViewById(R.id.recyclerTraining)
        btnContinue = rootView.findViewById(R.id.btnContinue)

        // Each list gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to more than one RecyclerView.
        recyclerAssignments.setLayoutManager(LinearLayoutManager(activity))
        recyclerMentor.setLayoutManager(LinearLayoutManager(activity))
        recyclerTraining.setLayoutManager(LinearLayoutManager(activity))

        //Inicializar Interfaz de Usuario
        initializeIU()
        return rootView
    }

    //<editor-fold desc="Initialize">
    private fun initializeIU() {
        //Traducir interfaz
        this.txtDevelopmentAreaTitle.setText(
            StringUtil.getStringForLanguage(
                activity,
                activity!!.content.lang,
                R.string.DevelopmentAreaTitle
            )
        )

        // The text starts as the localized template and keeps that value unless all of the checks
        // below pass and the skill name is inserted.
        var developmentAreaDescription: String = StringUtil.getStringForLanguage(
            activity,
            activity!!.content.lang,
            R.string.DevelopmentArea
        )
        // The checks are nested three deep: no plans, no skills in the first plan's support
        // elements, or a first skill that is null or has no name. Each failure hides the
        // development area panel, although the unreplaced template is still written to its text
        // view afterwards.
        if (activity.content.dev_plan != null && activity.content.dev_plan
                .size != 0
        ) {
            if (activity.content.dev_plan
                    .get(0).support_elements != null && activity.content.dev_plan
                    .get(0).support_elements.skills != null && activity.content
                    .dev_plan.get(0).support_elements.skills.size != 0
            ) {
                if (activity.content.dev_plan
                        .get(
                            0
                        ).support_elements.skills.get(0) != null && (activity
                        .content.dev_plan.get(0).support_elements.skills
                        .get(0) as SkillRequirementModel).name != null
                ) {
                    // For example, a template "Focus on {skillName}" with a first skill named
                    // "Negotiation" becomes "Focus on Negotiation".
                    developmentAreaDescription = developmentAreaDescription.replace(
                        "{skillName}",
                        (activity.content.dev_plan.get(0).support_elements.skills
                            .get(0) as SkillRequirementModel).name
                    )
                } else {
                    pnlDevelopmentArea.visibility = View.GONE
                }
            } else {
                pnlDevelopmentArea.visibility = View.GONE
            }
        } else {
            pnlDevelopmentArea.visibility = View.GONE
        }

        //Logica
        this.txtDevelopmentArea.setText(developmentAreaDescription)
        // The three section titles come from the DevelopmentPlanningReviewA, B and C strings,
        // resolved for the activity's content.lang.
        this.txtOnTheJobAssignmentTitle.setText(
            StringUtil.getStringForLanguage(
                activity,
                activity!!.content.lang,
                R.string.DevelopmentPlanningReviewA
            )
        )
        this.txtMentorCoachTitle.setText(
            StringUtil.getStringForLanguage(
                activity,
                activity!!.content.lang,
                R.string.DevelopmentPlanningReviewB
            )
        )
        this.txtTrainingTitle.setText(
            StringUtil.getStringForLanguage(
                activity,
                activity!!.content.lang,
                R.string.DevelopmentPlanningReviewC
            )
        )

        //Obtener informacion del ultimo plan
        // No plan, or a plan without support elements, gives empty lists and hidden panels.
        val supportElements: DevelopmentPlanningSupportElementsModel =
            activity.content.dev_plan?.lastOrNull()?.support_elements
                ?: DevelopmentPlanningSupportElementsModel()

        //Remplazar variables
        for (item in supportElements.assignments.orEmpty()) {
            // The lists below are read from the last plan. With a single plan, the first and last
            // plan are the same.
            if (activity.content.details != null && activity.content.details
                    .replacement_texts != null
            ) {
                // The pairs are applied one after another, so a later pair also sees text produced
                // by an earlier one. For example, with pairs ("{a}", "{b}") and then ("{b}", "x"),
                // a title "{a}" ends as "x".
                for (itemReplacement in activity.content.details.replacement_texts) {
                    // Each field is checked for null before replace is called, so a missing title,
                    // method or criteria stays null instead of throwing.
                    if (item.requirement_title != null) item.requirement_title =
                        item.requirement_title.replace(
                            itemReplacement.key,
                            itemReplacement.value
                        )
                    if (item.development_method != null) item.development_method =
                        item.development_method
                            .replace(itemReplacement.key, itemReplacement.value)
                    if (item.success_criteria != null) item.success_criteria =
                        item.success_criteria
                            .replace(itemReplacement.key, itemReplacement.value)
                }
            }
        }
        // Contacts go through the same replacement loop, but only their title and info fields are
        // rewritten.
        for (item in supportElements.contacts.orEmpty()) {
            if (activity.content.details != null && activity.content.details
                    .replacement_texts != null
            ) {
                for (itemReplacement in activity.content.details.replacement_texts) {
                    if (item.key_contact_title != null) item.key_contact_title =
                        item.key_contact_title
                            .replace(itemReplacement.key, itemReplacement.value)
                    if (item.key_contact_info != null) item.key_contact_info =
                        item.key_contact_info
                            .replace(itemReplacement.key, itemReplacement.value)
                }
            }
        }
        // For documents, only document_url is rewritten, and that is the value the training click
        // listener later opens.
        for (item in supportElements.documents.orEmpty()) {
            if (activity.content.details != null && activity.content.details
                    .replacement_texts != null
            ) {
                for (itemReplacement in activity.content.details.replacement_texts) {
                    item.document_url =
                        item.document_url.replace(itemReplacement.key, itemReplacement.value)
                }
            }
        }

        //Inicializar Datos
        adapterAssignment =
            SkillDevelopmentReviewAssignmentAdapter(
                activity,
                supportElements.assignments ?: ArrayList(),
                activity.content.lang
            )
        // If a list is null, the adapter gets an empty ArrayList instead, so none of the three
        // adapters ever receives null.
        adapterMentor = KnowledgeRequirementNewHireKeyContactsAdapter(
            activity,
            supportElements.contacts ?: ArrayList()
        )
        // The training adapter also receives the item click listener that opens a document's URL.
        adapterContentTraining =
            KnowledgeRequirementNewHireContentTrainingAdapter(
                activity,
                supportElements.documents ?: ArrayList(),
                recyclerTrainingItemClick()
            )

        //Asignar Adaptadores
        recyclerAssignments.setAdapter(adapterAssignment)
        recyclerMentor.setAdapter(adapterMentor)
        recyclerTraining.setAdapter(adapterContentTraining)

        //Ocultar paneles vacios
        if (supportElements.assignments == null || supportElements.assignments.size == 0) pnlAssignments.visibility =
            View.GONE
        // Each panel is hidden under the same null-or-empty test used above, so a panel is gone
        // exactly when its adapter was given an empty list.
        if (supportElements.contacts == null || supportElements.contacts.size == 0) pnlMentor.visibility =
            View.GONE
        if (supportElements.documents == null || supportElements.documents.size == 0) pnlTraining.visibility =
            View.GONE

        //Determinar si debe o no de mostrar el boton
        if (GeneralUtil.isNotificationsEnabled(activity) || activity.isManager) {
            // The button is hidden if notifications are enabled or the user is a manager. The
            // click listener is still attached on the next step, but a GONE view receives no taps.
            btnContinue.visibility = View.GONE
        }

        //Eventos
        btnContinue.setOnClickListener(onBtnContinueClick())
    }

    /**
     * The listener asks adapterContentTraining for the item at the tapped position and opens its
     * document_url, which already has the replacement texts applied.
     */
    private fun recyclerTrainingItemClick(): RecyclerItemClickListener {
        return RecyclerItemClickListener { view, position ->
            val item: KnowledgeRequirementsDocumentModel =
                adapterContentTraining.getItem(position)

            //Acciones
            NavigationUtil.goUrl(activity, item.document_url)
        }
    }

    //endregion

    //<editor-fold desc="BtnContinue">
    private fun onBtnContinueClick(): View.OnClickListener {
        // Moving on is left entirely to activity.goForward, because the fragment keeps no progress
        // state of its own.
        return View.OnClickListener {
            //Acciones
            activity.goForward()
        }
    }

    //endregion
}
