/*
 * Collects an on-the-job assignment for the selected skill in three steps: its name, how it will
 * be developed, and its success criteria. The fragment shares state with its host activity through
 * activity.holder.assignment. Text watchers copy each field into that model as the user types, and
 * also show or hide the Ok button. Ok reveals the next panel, Continue hands control back through
 * activity.goForward(). onCreateView must bind every view before initializeUI runs, and the host
 * must be a DevelopmentPlanningManagerActivity.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.Models.ResultModels.DevelopmentPlan.DevelopmentPlanSkillSampleModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.KeyboardUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.NonFocusingScrollView

class SkillDevelopmentAssignmentFragment : Fragment() {

    /**
     * Holds the host activity, already cast, so the fragment can read content and holder; the name
     * hides Fragment's own activity property, which is why getActivity() is called by name below.
     */
    private lateinit var activity: DevelopmentPlanningManagerActivity

    private lateinit var scrollView: NonFocusingScrollView
    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    private lateinit var pnlAssignmentName: View
    private lateinit var pnlHowToDevelop: View
    private lateinit var pnlCriteria: View
    private lateinit var txtInfoA: TextView
    private lateinit var editAssignmentName: EditText
    private lateinit var txtInfoB: TextView
    private lateinit var editHowDevelop: EditText
    private lateinit var txtInfoC: TextView
    private lateinit var editCriteria: EditText
    private lateinit var btnOk: LinearLayout
    private lateinit var txtOk: TextView
    private lateinit var btnContinue: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_skill_development_assignment, container, false)
        // Throws if the fragment is attached to any other activity type; this is the only point
        // where the host type is checked.
        activity = getActivity() as DevelopmentPlanningManagerActivity
        scrollView = view.findViewById(R.id.scrollView)
        txtTitle = view.findViewById(R.id.txtTitle)
        txtInfo = view.findViewById(R.id.txtInfo)
        pnlAssignmentName = view.findViewById(R.id.pnlAssignmentName)
        pnlHowToDevelop = view.findViewById(R.id.pnlHowToDevelop)
        pnlCriteria = view.findViewById(R.id.pnlCriteria)
        txtInfoA = view.findViewById(R.id.txtInfoA)
        editAssignmentName = view.findViewById(R.id.editAssignmentName)
        txtInfoB = view.findViewById(R.id.txtInfoB)
        editHowDevelop = view.findViewById(R.id.editHowDevelop)
        txtInfoC = view.findViewById(R.id.txtInfoC)
        editCriteria = view.findViewById(R.id.editCriteria)
        btnOk = view.findViewById(R.id.btnOk)
        txtOk = view.findViewById(R.id.txtOk)
        btnContinue = view.findViewById(R.id.btnContinue)

        // Runs after every lateinit view above is assigned; calling it earlier would throw
        // UninitializedPropertyAccessException.
        initializeUI()
        return view
    }

    private fun initializeUI() {
        // Text is looked up in the language held in activity.content.lang through StringUtil, not
        // in the device locale.
        editAssignmentName.setHint(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.AssignmentName))
        editHowDevelop.setHint(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.TypeHere))
        editCriteria.setHint(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.TypeHere))

        txtOk.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Ok)
        btnContinue.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue)

        txtTitle.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.OnTheJobAssignments)

        // Fills the template's {newHireName} and {skillName} tokens with the target user's first
        // name and the selected skill; a template without these tokens is shown unchanged.
        txtInfo.text = StringUtil
            .getStringForLanguage(activity, activity.content.lang, R.string.SkillDevelopmentAssignmentTitle)
            .replace("{newHireName}", activity.content.target_user.first_name)
            .replace("{skillName}", activity.holder.selectedSkill.name)

        // Editing an existing assignment: all three panels stay visible, the fields are prefilled,
        // and the user can go straight to Continue.
        if (activity.holder.assignment != null) {
            val assignment = activity.holder.assignment!!
            // The watchers are attached only after this prefill, so setting the text here neither
            // writes back to the model nor expands btnOk.
            editAssignmentName.append(assignment.name)
            editHowDevelop.setText(assignment.development_method)
            editCriteria.setText(assignment.success_criteria)

            btnOk.visibility = View.GONE
            btnContinue.visibility = View.VISIBLE
        } else {
            // A new, empty model is stored here so that the assignment!! reads in the watchers
            // below always find a value. Only the name panel is left visible.
            activity.holder.assignment = DevelopmentPlanSkillSampleModel()
            pnlHowToDevelop.visibility = View.GONE
            pnlCriteria.visibility = View.GONE

            btnOk.visibility = View.GONE
            btnContinue.visibility = View.GONE
        }

        txtInfoA.text = StringUtil
            .getStringForLanguage(activity, activity.content.lang, R.string.AssignmentName)
            .replace("{newHireName}", activity.content.target_user.first_name)
            .replace("{skillName}", activity.holder.selectedSkill.name)

        txtInfoB.text = StringUtil
            .getStringForLanguage(activity, activity.content.lang, R.string.HowWillImprove)
            .replace("{newHireName}", activity.content.target_user.first_name)
            .replace("{skillName}", activity.holder.selectedSkill.name)

        txtInfoC.text = StringUtil
            .getStringForLanguage(activity, activity.content.lang, R.string.WhatIsCriteria)
            .replace("{newHireName}", activity.content.target_user.first_name)
            .replace("{skillName}", activity.holder.selectedSkill.name)


        // Each keystroke writes the name into the shared model. Ok shows while the field has text
        // and collapses when it is cleared.
        editAssignmentName.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                val assignment = activity.holder.assignment!!
                assignment.name = editAssignmentName.text.toString()
                if (editAssignmentName.text.toString().isEmpty()) {
                    AnimationUtil.collapse(btnOk)
                } else {
                    AnimationUtil.expand(btnOk, scrollView)
                }
            }
        })
        // Works like the name watcher, but for development_method; all three watchers drive the
        // same btnOk.
        editHowDevelop.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {
                val assignment = activity.holder.assignment!!
                assignment.development_method = editHowDevelop.text.toString()
                if (editHowDevelop.text.toString().isEmpty()) {
                    AnimationUtil.collapse(btnOk)
                } else {
                    AnimationUtil.expand(btnOk, scrollView)
                }
            }
        })
        editCriteria.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Stores the success criteria on the model in the same way as the two other watchers.
            override fun afterTextChanged(s: Editable) {
                val assignment = activity.holder.assignment!!
                assignment.success_criteria = editCriteria.text.toString()
                if (editCriteria.text.toString().isEmpty()) {
                    AnimationUtil.collapse(btnOk)
                } else {
                    AnimationUtil.expand(btnOk, scrollView)
                }
            }
        })

        // Each press reveals the next step once the current field is filled in
        btnOk.setOnClickListener {
            // Branches are checked from the last panel back to the first, so the furthest visible
            // panel picks the step. For example, with the name and how-to panels shown and
            // criteria gone, the second branch runs and reveals the criteria panel.
            if (pnlCriteria.visibility == View.VISIBLE) {
                if (editCriteria.text.toString().isEmpty()) {
                    return@setOnClickListener
                }
                // This is the last step: Ok gives way to Continue, which leaves the fragment.
                AnimationUtil.collapse(btnOk)
                AnimationUtil.expand(btnContinue)
            } else if (pnlHowToDevelop.visibility == View.VISIBLE) {
                if (editHowDevelop.text.toString().isEmpty()) {
                    return@setOnClickListener
                }
                // TYPE_NULL tells the input method there is no editable content, so this answer is
                // effectively locked once the step is confirmed.
                editHowDevelop.inputType = InputType.TYPE_NULL
                AnimationUtil.collapse(btnOk)
                AnimationUtil.expand(pnlCriteria, scrollView)
            } else if (pnlAssignmentName.visibility == View.VISIBLE) {
                if (editAssignmentName.text.toString().isEmpty()) {
                    return@setOnClickListener
                }
                // This locks the name in the same way. The scroll view is passed along, so the new
                // panel is expanded inside the scrolling content.
                editAssignmentName.inputType = InputType.TYPE_NULL
                AnimationUtil.expand(pnlHowToDevelop, scrollView)
                AnimationUtil.collapse(btnOk)
            }
        }

        btnContinue.setOnClickListener {
            // No save happens here, because the watchers have already written every field into
            // holder.assignment. The host decides what comes next.
            activity.goForward()
        }

        // Opens the keyboard on the first field, for both new and existing assignments.
        KeyboardUtil.showKeyboard(editAssignmentName)
    }
}
