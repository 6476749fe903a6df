/*
 * Shows the development-plan step of a survey hosted in SurveyActivity, reading the first dev
 * plan's support elements from the activity's content and filling four labelled sections: target
 * skill, task with success criteria, mentor and documents. onCreateView binds all views and only
 * then calls initializeUI, which fills the label text from language-specific strings and hides any
 * section whose source list is null or empty. The continue button hands control back to the
 * activity through goForward, so the activity, not this fragment, decides which step comes next.
 */
package com.ralsaro.journeyapp.UI.Fragment.SurveyFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.SurveyActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class SurveyDevPlanFragment : Fragment() {

    /**
     * Host activity, cached in onCreateView; it supplies the content, its language and the
     * navigation.
     */
    private lateinit var activity: SurveyActivity

    private lateinit var txtTitle: TextView
    private lateinit var btnContinue: TextView

    private lateinit var txtTargetEmoji: TextView
    private lateinit var txtTarget: TextView

    private lateinit var txtTaskEmoji: TextView
    private lateinit var txtTask: TextView
    private lateinit var txtSuccessCriteria: TextView

    private lateinit var txtMentorEmoji: TextView
    private lateinit var txtMentor: TextView

    private lateinit var txtDocumentsEmoji: TextView
    private lateinit var txtDocuments: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_survey_dev_plan, container, false)

        // Casting requires this fragment to be hosted by SurveyActivity; any other host makes the
        // cast throw.
        this.activity = getActivity() as SurveyActivity

        txtTitle = view.findViewById(R.id.txtTitle)
        btnContinue = view.findViewById(R.id.btnContinue)

        txtTargetEmoji = view.findViewById(R.id.txtTargetEmoji)
        txtTarget = view.findViewById(R.id.txtTarget)
        txtTaskEmoji = view.findViewById(R.id.txtTaskEmoji)
        txtTask = view.findViewById(R.id.txtTask)
        txtSuccessCriteria = view.findViewById(R.id.txtSuccessCriteria)

        txtMentorEmoji = view.findViewById(R.id.txtMentorEmoji)
        txtMentor = view.findViewById(R.id.txtMentor)

        txtDocumentsEmoji = view.findViewById(R.id.txtDocumentsEmoji)
        txtDocuments = view.findViewById(R.id.txtDocuments)

        // Must run after every findViewById above, because initializeUI reads the lateinit view
        // fields and an unassigned one throws.
        initializeUI()

        return view
    }

    /**
     * UI initialisation
     */
    private fun initializeUI() {
        this.txtTitle.text = StringUtil.getStringForLanguage(
            this.activity,
            this.activity.content.lang,
            R.string.SurveyDevPlanTitle
        )

        this.btnContinue.text = StringUtil.getStringForLanguage(
            this.activity,
            this.activity.content.lang,
            R.string.Continue
        )

        // Only the first dev plan is shown, and the list must not be empty, or indexing it throws.
        val dev_plan = this.activity.content.dev_plan[0]
        val support_elements = dev_plan.support_elements

        // The emoji and its text are hidden together, so the layout never shows an orphan icon.
        if (support_elements.skills != null && support_elements.skills.isNotEmpty()) {
            var target = StringUtil.getStringForLanguage(
                this.activity,
                this.activity.content.lang,
                R.string.Target
            )
            // Only the first skill fills the {textTarget} placeholder; any further skills are not
            // shown.
            target = target.replace("{textTarget}", support_elements.skills[0].name)

            txtTargetEmoji.text = getEmojiByUnicode(0x1F3AF) // direct hit
            txtTarget.text = target
        } else {
            txtTargetEmoji.visibility = View.GONE
            txtTarget.visibility = View.GONE
        }

        if (support_elements.assignments != null && support_elements.assignments.isNotEmpty()) {
            var task = StringUtil.getStringForLanguage(
                this.activity,
                this.activity.content.lang,
                R.string.Task
            )
            // The task title and the success criteria both come from the first assignment, so the
            // two lines always describe the same assignment.
            task = task.replace(
                "{textTask}",
                support_elements.assignments[0].requirement_title
            )

            txtTaskEmoji.text = getEmojiByUnicode(0x2705) // check mark
            txtTask.text = task

            var successCriteria = StringUtil.getStringForLanguage(
                this.activity,
                this.activity.content.lang,
                R.string.SuccessCriteria
            )
            successCriteria = successCriteria.replace(
                "{textSuccessCriteria}",
                support_elements.assignments[0].success_criteria
            )

            txtSuccessCriteria.text = successCriteria
        } else {
            txtTaskEmoji.visibility = View.GONE
            txtTask.visibility = View.GONE
            // Hiding the criteria with the task keeps criteria from appearing without their task.
            txtSuccessCriteria.visibility = View.GONE
        }

        if (support_elements.contacts != null && support_elements.contacts.isNotEmpty()) {
            var mentor = StringUtil.getStringForLanguage(
                this.activity,
                this.activity.content.lang,
                R.string.MentorDots
            )
            // The mentor line shows only the first contact's key_contact_title.
            mentor = mentor.replace(
                "{textMentor}",
                support_elements.contacts[0].key_contact_title
            )

            txtMentorEmoji.text = getEmojiByUnicode(0x1F64B) // raised hand
            txtMentor.text = mentor
        } else {
            txtMentorEmoji.visibility = View.GONE
            txtMentor.visibility = View.GONE
        }

        if (support_elements.documents != null && support_elements.documents.isNotEmpty()) {
            var education = StringUtil.getStringForLanguage(
                this.activity,
                this.activity.content.lang,
                R.string.Education
            )

            // Joins every document URL with a comma and a line break between entries, e.g. URLs a
            // and b give "a,\nb", with no separator after the last one.
            var documents = ""
            val size = support_elements.documents.size
            if (size > 0) {
                var i = 0
                while(true) {
                    if(i != 0) {
                        documents += ",\n"
                    }
                    documents += support_elements.documents[i].document_url

                    // Pre-increment advances to the next index and stops once every entry has been
                    // appended, so a one-element list yields just its URL.
                    if(++i >= size) {
                        break
                    }
                }
            }

            education = education.replace("{textEducation}", documents)

            txtDocumentsEmoji.text = getEmojiByUnicode(0x1F393) // graduation cap
            txtDocuments.text = education
        } else {
            txtDocumentsEmoji.visibility = View.GONE
            txtDocuments.visibility = View.GONE
        }

        // Button onClick Listener
        this.btnContinue.setOnClickListener(onBtnContinueClick())
    }

    /**
     * Character.toChars returns a surrogate pair for code points above 0xFFFF, so 0x1F3AF becomes
     * a two-char String while 0x2705 becomes one.
     */
    fun getEmojiByUnicode(unicode: Int): String {
        return String(Character.toChars(unicode))
    }

    private fun onBtnContinueClick(): View.OnClickListener {
        return View.OnClickListener {
            this.activity.goForward()
        }
    }
}
