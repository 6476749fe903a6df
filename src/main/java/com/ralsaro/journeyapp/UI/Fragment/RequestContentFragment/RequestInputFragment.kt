/*
 * Shows one survey question whose answer must match a fixed pattern from question.options.format,
 * in which each '-' marks a separator that the fragment inserts itself. onCreateView binds the
 * views and calls initializeUI, which restores any saved answer, wires the text watcher and
 * buttons, then builds the hint and length limit. The watcher keeps question.answer, the Skip/Save
 * toggle and the isEdited flag in step with every change, and uses isInputEditingProgrammatically
 * to tell its own setText calls from typing. Save checks the length against the pattern, then
 * either moves on or posts the answer through the host activity first.
 */
package com.ralsaro.journeyapp.UI.Fragment.RequestContentFragment

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.Request.RequestQuestionModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.RequestContentActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.NonFocusingScrollView

class RequestInputFragment : Fragment() {
    private lateinit var activity : RequestContentActivity
    lateinit var question : RequestQuestionModel
    /**
     * Set only by changes the watcher does not treat as programmatic, and cleared after a
     * successful post; it decides whether Save posts anything.
     */
    private var isEdited : Boolean = false
    /**
     * Last character of the text, captured in beforeTextChanged only while the text is longer than
     * one character.
     */
    var lastChar : String = ""
    /**
     * Positions of '-' in the format, filled by initializeSpacesAndHint; a length equal to one of
     * them triggers an automatic dash.
     */
    var indexInputSpaces : ArrayList<Int> = ArrayList<Int>()
    val charDeleted : String = ""
    /**
     * Raised around the fragment's own setText calls; afterTextChanged always lowers it again.
     */
    var isInputEditingProgrammatically : Boolean = false

    private lateinit var scrollView : NonFocusingScrollView
    private lateinit var txtTitle : TextView
    private lateinit var txtDesc : TextView
    private lateinit var txtQuestionIndicator : TextView
    private lateinit var editInput : EditText
    private lateinit var pnlError : View
    private lateinit var btnSkip : TextView
    private lateinit var btnSave : TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_request_input, container, false)
        // The cast throws if the fragment is hosted by any other activity type.
        activity = getActivity() as RequestContentActivity

        scrollView = view.findViewById(R.id.scrollView)
        txtTitle = view.findViewById(R.id.txtTitle)
        txtDesc = view.findViewById(R.id.txtDesc)
        txtQuestionIndicator = view.findViewById(R.id.txtQuestionIndicator)
        editInput = view.findViewById(R.id.editInput)
        pnlError = view.findViewById(R.id.pnlError)
        btnSkip = view.findViewById(R.id.btnSkip)
        btnSave = view.findViewById(R.id.btnSave)

        initializeUI()
        return view
    }

    private fun initializeUI() {
        activity.hideLoading()
        pnlError.visibility = View.GONE
        // Throws if the activity has no current question.
        question = activity.getCurrentQuestion()!!
        txtQuestionIndicator.text = activity.holder.indexPage.toString()

        editInput.hint = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.SurveyInputHint)

        if (question.answer != null) {
            // Set before setText so that restoring a saved answer does not count as an edit.
            // The watcher is attached later, so the flag is cleared right after setText.
            isInputEditingProgrammatically = true
            editInput.setText(question.answer)
            isInputEditingProgrammatically = false

            btnSave.visibility = View.VISIBLE
            btnSkip.visibility = View.GONE
        }
        else {
            btnSave.visibility = View.GONE
            btnSkip.visibility = View.VISIBLE
        }

        btnSkip.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Skip)
        btnSave.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Save)
        txtTitle.text = question.question
        if (question.sub_text != null && question.sub_text!!.count() > 0) {
            txtDesc.text = question.sub_text
        }
        else {
            txtDesc.visibility = View.GONE
        }

        editInput.addTextChangedListener(onTextChangeListener())
        btnSkip.setOnClickListener(onBtnSkipClick())
        btnSave.setOnClickListener(onBtnSaveClick())

        // Runs last, so its pattern hint replaces the localized hint set above.
        initializeSpacesAndHint()
    }

    private fun initializeSpacesAndHint() {
        val hint = question.options.format
        var tmpHint = ""
        // For a format of "12-34" this builds the hint "__-__", stores index 2 and caps input at 5
        // characters.
        for (i in hint.indices) {
            if (hint[i] == '-') {
                indexInputSpaces.add(i)
                tmpHint += '-'
            }
            else {
                tmpHint += "_"
            }
        }
        editInput.hint = tmpHint
        // Appends to the existing filters instead of replacing them.
        editInput.setFilters(editInput.getFilters() + InputFilter.LengthFilter(hint.length))
    }

    private fun onTextChangeListener() : TextWatcher {
        val onTextChangeListener = object: TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                if (editInput.text.toString().length > 1){
                    lastChar = editInput.text.toString().substring(editInput.text.toString().length -1)
                }
            }
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                // On deletion, a trailing dash is removed together with the character before it
                if (count < before && editInput.text.toString().length > 2 && !isInputEditingProgrammatically){
                    var lastLocation: Int? = null
                    if (editInput.text.toString().substring(editInput.text.toString().length -1) == "-") {
                        lastLocation = editInput.text.toString().length - 2
                    }
                    else if (lastChar == "-") {
                        lastLocation = editInput.text.toString().length - 1
                    }
                    if (lastLocation != null) {
                        var fixedString = editInput.text.toString().substring(0, lastLocation)
                        isInputEditingProgrammatically = true
                        // setText re-enters the watcher; the raised flag keeps that nested pass
                        // out of the deletion branch.
                        editInput.setText(fixedString)
                        editInput.setSelection(editInput.text.length)
                    }
                }
                else if (lastChar != "-" && indexInputSpaces.contains(editInput.text.toString().length)) {
                    editInput.append("-")
                }
            }
            override fun afterTextChanged(editable: Editable?) {
                // An empty field offers Skip, and any text offers Save instead.
                AnimationUtil.collapse(pnlError)
                if (editable != null) {
                    if (editable.length == 0) {
                        AnimationUtil.expand(btnSkip)
                        AnimationUtil.collapse(btnSave)
                    }
                    else {
                        AnimationUtil.expand(btnSave)
                        AnimationUtil.collapse(btnSkip)
                    }
                }
                // The shared question model is updated on every change, even if Save is never
                // pressed.
                question.answer = editable.toString()
                if (!isInputEditingProgrammatically) {
                    isEdited = true
                }
                isInputEditingProgrammatically = false
            }
        }
        return onTextChangeListener
    }

    private fun onBtnSkipClick() : View.OnClickListener {
        val onBtnSkipClick = View.OnClickListener {
            // Skipping marks the set of questions as incomplete before advancing.
            activity.holder.isAllQuestionsCompleted = false
            activity.goForward()
        }
        return onBtnSkipClick
    }

    private fun onBtnSaveClick() : View.OnClickListener {
        val onBtnSaveClick = View.OnClickListener {
            // The length must equal the whole format, dashes included, so "12-3" against "12-34"
            // shows the error panel.
            if (editInput.text.toString().length != question.options.format.length) {
                AnimationUtil.expand(pnlError)
            }
            else if (!isEdited) {
                activity.goForward()
            }
            else {
                activity.showLoading()
                // Loading stays visible until a callback hides it. On error the page stays open
                // and isEdited remains true, so the next Save posts again.
                activity.postInfoQuestion(object : ApiCallListener {
                    override fun OnSuccess(result: Any?) {
                        activity.hideLoading()
                        activity.goForward()
                        isEdited = false
                    }

                    override fun OnError(result: BaseResultModel?) {
                        activity.hideLoading()
                        PopupUtil.showAnBaseErrorPopup(activity, result?.statusMessage)
                    }
                })
            }
        }
        return onBtnSaveClick
    }
}
