/*
 * Runs one goal's setup form in three steps, each shown in turn on one screen: a single key
 * contact, then training documents, then assignments. It edits the host activity's current
 * knowledge requirement in place. The contact fields write into its first contact, and the two
 * list adapters receive its documents and assignments lists. The Ok, Continue and Skip handlers
 * read whether the training and assignments panels are GONE to decide which step is current. The
 * adapters' status callbacks then swap which of those buttons is shown as each row's text becomes
 * empty or filled. Continue on the last step, or Skip when something has been entered, hands
 * control back through activity.goForward().
 */
package com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters.KnowledgeRequirementAssignmentsLayoutList
import com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters.KnowledgeRequirementContentTrainingLayoutList
import com.ralsaro.journeyapp.Interfaces.KnowledgeRequirementAddGoalAdapterListener
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementModel
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementSupportModel
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementsDocumentModel
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementsAssignmentResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity.KnowledgeRequirementManagerActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.ContactUtil
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.NonFocusingScrollView

class KnowledgeRequirementManagerAddGoalDetailsFragment : Fragment() {

    /**
     * Host activity, cast in onCreateView; it supplies the language, the target user, the current
     * requirement and its index, and the goForward navigation.
     */
    private lateinit var activity: KnowledgeRequirementManagerActivity
    /**
     * The requirement being edited; every change on this screen is written straight into its
     * support_elements.
     */
    private lateinit var knowledgeRequirement: KnowledgeRequirementModel
    private lateinit var btnSkip: TextView
    private lateinit var btnContinue: TextView
    private lateinit var btnOk: View
    private lateinit var txtOk: TextView
    private lateinit var pnlError: View
    private lateinit var pnlErrorAllFieldsEmpty: View
    private lateinit var txtError: TextView
    private lateinit var pnlKeyContacts: View
    private lateinit var pnlContentTraining: View
    private lateinit var pnlAssignments: View
    private lateinit var scrollView: NonFocusingScrollView
    private lateinit var txtInfoA: TextView
    private lateinit var txtInfoB: TextView
    private lateinit var txtInfoC: TextView
    private lateinit var txtGoalNumber: TextView
    private lateinit var txtGoalTitle: TextView
    private lateinit var txtPositionContacts: TextView
    private lateinit var imgArrowPositionContacts: ImageView
    private lateinit var editContactsNames: EditText
    private lateinit var editContactsDetails: EditText
    private lateinit var pnlContentTrainingParent: LinearLayout
    private lateinit var pnlAssignmentsParent: LinearLayout
    /**
     * Builds and owns the document rows inside pnlContentTrainingParent, backed by the
     * requirement's documents list.
     */
    private lateinit var adapterContentTraining: KnowledgeRequirementContentTrainingLayoutList
    /**
     * Builds and owns the assignment rows inside pnlAssignmentsParent, backed by the requirement's
     * assignments list.
     */
    private lateinit var adapterAssignment: KnowledgeRequirementAssignmentsLayoutList

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_knowledge_requirement_manager_add_goal_details, container, false)
        // The cast throws if the fragment is hosted by any other activity type.
        activity = getActivity() as KnowledgeRequirementManagerActivity
        // The !! assertion throws when the activity has no current knowledge requirement, so one
        // must be selected before this fragment is shown.
        knowledgeRequirement = activity.getCurrentKnowledgeRequirement()!!
        scrollView = view.findViewById(R.id.scrollView)
        txtGoalNumber = view.findViewById(R.id.txtGoalNumber)
        txtGoalTitle = view.findViewById(R.id.txtGoalTitle)
        txtPositionContacts = view.findViewById(R.id.txtPositionContacts)
        imgArrowPositionContacts = view.findViewById(R.id.imgArrowPositionContacts)
        pnlKeyContacts = view.findViewById(R.id.pnlKeyContacts)
        pnlContentTraining = view.findViewById(R.id.pnlContentTraining)
        pnlAssignments = view.findViewById(R.id.pnlAssignments)
        editContactsNames = view.findViewById(R.id.editContactsNames)
        editContactsDetails = view.findViewById(R.id.editContactsDetails)
        txtError = view.findViewById(R.id.txtError)
        pnlError = view.findViewById(R.id.pnlError)
        pnlContentTrainingParent = view.findViewById(R.id.pnlContentTrainingParent)
        pnlAssignmentsParent = view.findViewById(R.id.pnlAssignmentsParent)
        txtInfoA = view.findViewById(R.id.txtInfoA)
        txtInfoB = view.findViewById(R.id.txtInfoB)
        txtInfoC = view.findViewById(R.id.txtInfoC)
        pnlErrorAllFieldsEmpty = view.findViewById(R.id.pnlErrorAllFieldsEmpty)
        btnSkip = view.findViewById(R.id.btnSkip)
        btnContinue = view.findViewById(R.id.btnContinue)
        txtOk = view.findViewById(R.id.txtOk)
        btnOk = view.findViewById(R.id.btnOk)
        // Runs only after every view field has been bound, because initializeUI reads and fills
        // all of them.
        initializeUI()
        return view
    }

    private fun initializeUI() {
        txtError.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementManagerContactError)
        txtOk.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Ok)
        btnContinue.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue)
        btnSkip.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Skip)
        editContactsNames.hint = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementManagerContactNameHint)
        editContactsDetails.hint = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementManagerContactEmailHint)
        pnlKeyContacts.visibility = View.VISIBLE
        pnlContentTraining.visibility = View.GONE
        pnlAssignments.visibility = View.GONE
        // The index is zero-based, so the requirement at index 0 fills {goalNumber} with "1".
        txtGoalNumber.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementNewHireGoal).replace("{goalNumber}", (activity.getCurrentKnowledgeRequirementIndex() + 1).toString())
        txtGoalTitle.text = knowledgeRequirement.knowledge_title
        // Each info text is loaded for the content language and has its name placeholders filled
        // only when a target user exists; otherwise the placeholders are shown as they are.
        var izlenti = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementManagerInfoA)
        if (activity.content.target_user != null){
            // InfoA and InfoB go through LanguageUtil.replaceNameString with a second placeholder
            // that differs between them, while InfoC only gets a plain replace of {newHireName}.
            izlenti = LanguageUtil.replaceNameString(
                izlenti, "{newHireName}", activity.content.target_user.first_name,
                "{iyelik}", activity.content.lang)
        }

        txtInfoA.text = izlenti
        izlenti = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementManagerInfoB)
        if (activity.content.target_user != null){
            izlenti = LanguageUtil.replaceNameString(
                izlenti, "{newHireName}", activity.content.target_user.first_name,
                "{belirtmeHal}", activity.content.lang)
        }

        txtInfoB.text = izlenti

        izlenti = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KnowledgeRequirementManagerInfoC)
        if (activity.content.target_user != null){
            izlenti = izlenti.replace("{newHireName}", activity.content.target_user.first_name)
        }
        txtInfoC.text = izlenti

        //region CONTACT INFO
        //contacts

        if (knowledgeRequirement.support_elements == null){
            // Creates the support container on first edit so the list checks below have an object
            // to work on.
            knowledgeRequirement.support_elements = KnowledgeRequirementSupportModel()
        }

        // Guarantees at least one contact, so the contact at index 0 read here and in the text
        // watchers and the Ok handler is always present.
        if (knowledgeRequirement.support_elements.contacts == null || knowledgeRequirement.support_elements.contacts.size == 0){
            knowledgeRequirement.support_elements.contacts = arrayListOf()
            knowledgeRequirement.support_elements.contacts.add(KeyContactModel())
        }
        // Only the first contact is edited on this screen; any further contacts in the list are
        // left untouched.
        val contacts = knowledgeRequirement.support_elements.contacts[0] as KeyContactModel
        editContactsNames.setText(contacts.key_contact_title)
        editContactsDetails.setText(contacts.key_contact_info)

        // Watchers are attached after setText so that loading the stored values does not fire
        // them.
        editContactsNames.addTextChangedListener(onContactTitleTextChange())
        editContactsDetails.addTextChangedListener(onContactDescriptionTextChange())



        //endregion

        //region GOALS DOCUMENTS
        if (knowledgeRequirement.support_elements.documents == null || knowledgeRequirement.support_elements.documents.size == 0){
            knowledgeRequirement.support_elements.documents = arrayListOf()
            knowledgeRequirement.support_elements.documents.add(KnowledgeRequirementsDocumentModel())
        }

        adapterContentTraining = KnowledgeRequirementContentTrainingLayoutList(
            activity,
            pnlContentTrainingParent,
            knowledgeRequirement.support_elements.documents,
            activity.content.lang,
            adapterListenerDocumentsTraining(),
            scrollView)
        //endregion

        //region ASSIGNMENTS
        if (knowledgeRequirement.support_elements.assignments == null || knowledgeRequirement.support_elements.assignments.size == 0){
            knowledgeRequirement.support_elements.assignments = arrayListOf()
            knowledgeRequirement.support_elements.assignments.add(SkillRequirementsAssignmentResultModel())
        }

        adapterAssignment = KnowledgeRequirementAssignmentsLayoutList(
            activity,
            pnlAssignmentsParent,
            knowledgeRequirement.support_elements.assignments,
            activity.content.lang,
            adapterListenerAssignments(),
            scrollView)
        //endregion

        btnSkip.visibility = View.GONE
        btnContinue.visibility = View.GONE
        btnOk.visibility = View.VISIBLE

        btnOk.setOnClickListener(onBtnOkClick())
        btnContinue.setOnClickListener(onBtnContinueClick())
        btnSkip.setOnClickListener(onBtnSkipClick())
    }

    private fun onBtnContinueClick() : View.OnClickListener {
        // On the first press the assignments panel is still GONE, so the step is opened; on any
        // later press the flow moves on through goForward.
        return View.OnClickListener {

            if (pnlAssignments.visibility == View.GONE){
                // Exists because initializeUI guarantees a non-empty assignments list.
                val lastAssignment = knowledgeRequirement.support_elements.assignments[knowledgeRequirement.support_elements.assignments.size - 1]
                if (lastAssignment.requirement_title != null && lastAssignment.requirement_title.isNotEmpty()){

                    // When the last assignment already has a title, a blank row is appended so the
                    // user can add another one.
                    adapterAssignment.addItem(SkillRequirementsAssignmentResultModel(), false)
                    btnContinue.visibility = View.VISIBLE

                } else if (knowledgeRequirement.support_elements.assignments.size == 1){
                    if (knowledgeRequirement.support_elements.assignments[0].requirement_title == null || knowledgeRequirement.support_elements.assignments[0].requirement_title.isEmpty()){
                        btnSkip.visibility = View.VISIBLE
                        btnContinue.visibility = View.GONE
                        btnOk.visibility = View.GONE
                    }
                }

                AnimationUtil.expand(pnlAssignments, scrollView)


            } else {
                activity.goForward()
            }
        }
    }

    private fun onBtnOkClick() : View.OnClickListener {
        // Does a different job per step: it confirms the contact, adds a document row, or adds an
        // assignment row.
        return View.OnClickListener {

            // Training panel still GONE means the contact step is current.
            if (pnlContentTraining.visibility == View.GONE){
                val mail = editContactsNames.text.toString()
                val name = editContactsDetails.text.toString()
                val id = 0
                val phone = ""
                // Temporary model passed only to ContactUtil.isMailValid, built from the names
                // field text and the details field text with id 0 and an empty phone.
                val tempKeyContact = KeyContactModel(id, mail, name, phone)

                // Validation runs only when the names field has text, so an empty contact passes
                // straight to the next step; a failing value keeps the step open and shows
                // pnlError.
                if (editContactsNames.text.toString().isNotEmpty() && !ContactUtil.isMailValid(tempKeyContact)){
                    AnimationUtil.expand(pnlError, scrollView)
                } else {
                    // TYPE_NULL stops the soft keyboard from editing the contact fields once the
                    // step is confirmed.
                    editContactsNames.inputType = InputType.TYPE_NULL
                    editContactsDetails.inputType = InputType.TYPE_NULL
                    val lastDocument = knowledgeRequirement.support_elements.documents[knowledgeRequirement.support_elements.documents.size - 1]
                    AnimationUtil.collapse(btnOk)
                    AnimationUtil.expand(pnlContentTraining, scrollView)
                    // A blank document row is appended only when the last stored document already
                    // has a URL, so a seeded empty row is reused rather than doubled.
                    if (lastDocument.document_url != null && lastDocument.document_url.isNotEmpty()) {
                        adapterContentTraining.addItem(KnowledgeRequirementsDocumentModel(), false)
                    }
                    btnContinue.visibility = View.VISIBLE
                    val contact = knowledgeRequirement.support_elements.contacts[0] as KeyContactModel
                    // When no contact title was entered, the contact label and first info text are
                    // recoloured with the hint colour.
                    if (contact.key_contact_title == null || contact.key_contact_title.isEmpty()){
                        val color = ContextCompat.getColor(activity, R.color.key_contact_v2_hint_color)
                        txtPositionContacts.setTextColor(color)
                        txtInfoA.setTextColor(color)
                    }
                }
            } else if (pnlAssignments.visibility == View.GONE){
                // Document step: adds a fresh row using the adapter's default second argument,
                // then shows Continue instead of Ok.
                adapterContentTraining.addItem(KnowledgeRequirementsDocumentModel())
                AnimationUtil.expand(btnContinue, scrollView)
                AnimationUtil.collapse(btnOk)
            } else {
                // Assignment step: adds a fresh row and leaves Continue as the only visible
                // button.
                adapterAssignment.addItem(SkillRequirementsAssignmentResultModel())
                AnimationUtil.expand(btnContinue, scrollView)
                AnimationUtil.collapse(btnOk)
                AnimationUtil.collapse(btnSkip)
            }
        }
    }

    private fun onBtnSkipClick() : View.OnClickListener {
        return View.OnClickListener {

            // Only the contact names field counts among the contact inputs; the details field is
            // not checked.
            var containsData = editContactsNames.text.isNotEmpty()
            if (!containsData){
                // Looks for any document with a non-empty URL in the adapter's current items.
                for (document in adapterContentTraining.allItems){
                    if (document.document_url != null && document.document_url.isNotEmpty()){
                        containsData = true
                    }
                }
                // Looks for any assignment with a non-empty title in the adapter's current items.
                for (assignemnt in adapterAssignment.allItems){
                    if (assignemnt.requirement_title != null && assignemnt.requirement_title.isNotEmpty()){
                        containsData = true
                    }
                }
            }

            if (containsData){
                activity.goForward()
            } else {
                // With nothing entered anywhere, the flow does not advance and the
                // all-fields-empty error is expanded instead.
                AnimationUtil.expand(pnlErrorAllFieldsEmpty, scrollView)
            }

        }
    }

    /**
     * Listener that keeps the buttons in step with document row edits.
     */
    private fun adapterListenerDocumentsTraining() : KnowledgeRequirementAddGoalAdapterListener {
        return object : KnowledgeRequirementAddGoalAdapterListener {
            override fun onItemFocused() {

            }

            override fun onItemDeleted() {

            }

            override fun onItemStatusChange(textLength: Int) {
                // Callbacks are ignored until the training panel has been opened, so the buttons
                // stay as set for the contact step.
                if (pnlContentTraining.visibility == View.GONE)
                    return

                AnimationUtil.collapse(pnlErrorAllFieldsEmpty)
                // An empty text length shows Continue and hides Ok; a length of 1 or more shows Ok
                // so another document can be added.
                if (textLength == 0){
                    AnimationUtil.collapse(btnOk)
                    AnimationUtil.expand(btnContinue, scrollView)
                } else {
                    AnimationUtil.expand(btnOk, scrollView)
                    AnimationUtil.collapse(btnContinue)
                }
            }
        }
    }

    /**
     * Listener that keeps the buttons in step with assignment row edits.
     */
    private fun adapterListenerAssignments() : KnowledgeRequirementAddGoalAdapterListener {
        return object : KnowledgeRequirementAddGoalAdapterListener {
            override fun onItemFocused() {

            }

            override fun onItemDeleted() {

            }

            override fun onItemStatusChange(textLength: Int) {
                // Callbacks are ignored until the assignments panel has been opened.
                if (pnlAssignments.visibility == View.GONE)
                    return

                AnimationUtil.collapse(pnlErrorAllFieldsEmpty)
                // With only one assignment row, emptying it leaves Skip as the only button and
                // typing swaps Skip for Ok; Continue is not shown again here.
                if (adapterAssignment.allItems.size == 1){
                    if (textLength == 0){
                        AnimationUtil.expand(btnSkip, scrollView)
                        AnimationUtil.collapse(btnOk)
                        AnimationUtil.collapse(btnContinue)
                    } else {
                        AnimationUtil.expand(btnOk, scrollView)
                        AnimationUtil.collapse(btnSkip)
                    }
                } else {
                    // With two or more rows the buttons behave as in the document step: empty
                    // shows Continue, non-empty shows Ok.
                    if (textLength == 0){
                        AnimationUtil.collapse(btnOk)
                        AnimationUtil.expand(btnContinue, scrollView)
                    } else {
                        AnimationUtil.expand(btnOk, scrollView)
                        AnimationUtil.collapse(btnContinue)
                    }
                }
            }
        }
    }

    /**
     * Meant to be called from outside this class when the keyboard opens, keeping the lower part
     * of the form in view.
     */
    fun onKeyboardOpen(){
        // Posting defers the scroll until the pending layout has run, so fullScroll measures the
        // resized content.
        scrollView.post {
            // The focused view is captured before fullScroll, which can move focus, and is focused
            // again afterward so typing continues in the same field.
            val currentView = activity.currentFocus
            scrollView.fullScroll(View.FOCUS_DOWN)
            currentView?.requestFocus()
        }
    }

    private fun onContactTitleTextChange() : TextWatcher {
        return object : TextWatcher {
            /**
             * Each edit copies the whole names field text into the first contact's title and hides
             * both error panels.
             */
            override fun afterTextChanged(editable: Editable) {

                AnimationUtil.collapse(pnlErrorAllFieldsEmpty)
                val contact = knowledgeRequirement.support_elements.contacts[0] as KeyContactModel
                contact.key_contact_title = editContactsNames.text.toString()
                AnimationUtil.collapse(pnlError)
            }

            override fun beforeTextChanged(editable: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(editable: CharSequence, start: Int, before: Int,
                                       count: Int) {

            }
        }
    }

    private fun onContactDescriptionTextChange() : TextWatcher {
        return object : TextWatcher {
            /**
             * Each edit copies the whole details field text into the first contact's info and
             * hides both error panels.
             */
            override fun afterTextChanged(editable: Editable) {

                AnimationUtil.collapse(pnlErrorAllFieldsEmpty)
                val contact = knowledgeRequirement.support_elements.contacts[0] as KeyContactModel
                contact.key_contact_info = editContactsDetails.text.toString()
                AnimationUtil.collapse(pnlError)
            }

            override fun beforeTextChanged(editable: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(editable: CharSequence, start: Int, before: Int,
                                       count: Int) {

            }
        }
    }

}
