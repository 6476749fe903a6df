/*
 * Shows the support material of one skill assessment taken from the host activity's content, split
 * into three panels: key contacts, tasks and training documents. On view creation, the fragment
 * finds the views, gives each recycler a vertical list layout and then calls initializeUI. That
 * method picks the first assessment that has any support elements, maps each element group into
 * row models and either hides the panel when its group is empty or attaches an adapter. Task and
 * training rows open their document_url when clicked.
 */
package com.ralsaro.journeyapp.UI.Activity.SkillRequirementActivity.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters.KnowledgeRequirementContactsRecyclerAdapter
import com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters.KnowledgeRequirementDocumentsRecyclerAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementsDocumentModel
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseContentActivity
import com.ralsaro.journeyapp.Utils.NavigationUtil

import java.util.ArrayList

class SkillRequirementViewActivitiesFragment : Fragment() {
    /**
     * Set in onCreateView before initializeUI runs, because assignSelectedSkillAssessment reads
     * content through it.
     */
    private lateinit var mActivity: BaseContentActivity
    private lateinit var pnlKeyContacts: View
    private lateinit var pnlTasks: View
    private lateinit var pnlTraining: View
    private lateinit var recyclerContacts: RecyclerView
    private lateinit var recyclerTasks: RecyclerView
    private lateinit var recyclerTraining: RecyclerView
    private lateinit var adapterContacts: KnowledgeRequirementContactsRecyclerAdapter
    private lateinit var adapterTasks: KnowledgeRequirementDocumentsRecyclerAdapter
    private lateinit var adapterTraining: KnowledgeRequirementDocumentsRecyclerAdapter
    /**
     * Assigned only when assignSelectedSkillAssessment finds a matching entry, so content must
     * hold at least one assessment with support elements before initializeUI reads it.
     */
    private lateinit var skillAssessment: SkillRequirementResultModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_view_support_activities, container, false)
        // Throws ClassCastException if the fragment is hosted by an activity that is not a
        // BaseContentActivity.
        mActivity = activity as BaseContentActivity

        pnlKeyContacts = view.findViewById(R.id.pnlKeyContacts)
        pnlTasks = view.findViewById(R.id.pnlTasks)
        pnlTraining = view.findViewById(R.id.pnlTraining)
        recyclerContacts = view.findViewById(R.id.recyclerContacts)
        recyclerTasks = view.findViewById(R.id.recyclerTasks)
        recyclerTraining = view.findViewById(R.id.recyclerTraining)

        recyclerContacts.layoutManager = LinearLayoutManager(context)
        recyclerTasks.layoutManager = LinearLayoutManager(context)
        recyclerTraining.layoutManager = LinearLayoutManager(context)

        // Runs only after the panels and recyclers are looked up, since it hides panels or sets
        // adapters on them.
        initializeUI()
        return view
    }

    fun initializeUI() {
        assignSelectedSkillAssessment()
        val keyContacts = ArrayList<KeyContactModel>()
        // orEmpty treats a null contacts list as empty, so the panel is hidden rather than the
        // loop failing.
        for (c in skillAssessment.support_elements.contacts.orEmpty()) {
            val contact = KeyContactModel(
                c.id,
                c.key_contact_title,
                c.key_contact_info,
                c.key_contact_email
            )
            keyContacts.add(contact)
        }
        // Example: with no contacts, two assignments and one document, the contacts panel is
        // hidden, tasks shows two rows and training shows one.
        if (keyContacts.size == 0) {
            pnlKeyContacts.visibility = View.GONE
        } else {
            adapterContacts = KnowledgeRequirementContactsRecyclerAdapter(mActivity, keyContacts)
            recyclerContacts.adapter = adapterContacts
        }

        val docsT = ArrayList<KnowledgeRequirementsDocumentModel>()
        for (d in skillAssessment.support_elements.assignments.orEmpty()) {
            val doc = KnowledgeRequirementsDocumentModel(
                d.id,
                d.requirement_title
            )
            docsT.add(doc)
        }
        if (docsT.size == 0) {
            pnlTasks.visibility = View.GONE
        } else {
            adapterTasks =
                KnowledgeRequirementDocumentsRecyclerAdapter(mActivity, docsT, taskItemClick())
            recyclerTasks.adapter = adapterTasks
        }

        val docsTr = ArrayList<KnowledgeRequirementsDocumentModel>()
        for (d in skillAssessment.support_elements.documents.orEmpty()) {
            val doc = KnowledgeRequirementsDocumentModel(
                d.id,
                d.document_url
            )
            docsTr.add(doc)
        }
        if (docsTr.size == 0) {
            pnlTraining.visibility = View.GONE
        } else {
            adapterTraining =
                KnowledgeRequirementDocumentsRecyclerAdapter(mActivity, docsTr, trainItemClick())
            recyclerTraining.adapter = adapterTraining
        }
    }

    fun taskItemClick(): RecyclerItemClickListener {
        // Position is the adapter position of the clicked row, used to fetch the same model that
        // was put in docsT.
        return RecyclerItemClickListener { _, position ->
            val item = adapterTasks.getItem(position)
            NavigationUtil.goUrl(mActivity, item.document_url)
        }
    }

    fun trainItemClick(): RecyclerItemClickListener {
        return RecyclerItemClickListener { _, position ->
            val item = adapterTraining.getItem(position)
            NavigationUtil.goUrl(mActivity, item.document_url)
        }
    }

    // Picks the first skill assessment that has any contacts, assignments or documents
    fun assignSelectedSkillAssessment() {
        for (i in mActivity.content.skill_assessments.indices) {
            val sa = mActivity.content.skill_assessments[i] as SkillRequirementResultModel
            val se = sa.support_elements
            if (se.contacts != null && se.contacts.size > 0
                || se.assignments != null && se.assignments.size > 0
                || se.documents != null && se.documents.size > 0
            ) {
                skillAssessment = mActivity.content.skill_assessments[i] as SkillRequirementResultModel
                // Stops at the first match, so later assessments with support elements are
                // ignored.
                break
            }
        }
    }
}
