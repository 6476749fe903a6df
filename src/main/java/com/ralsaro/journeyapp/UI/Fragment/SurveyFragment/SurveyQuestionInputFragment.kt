/*
 * Shows one free-text survey question inside SurveyActivity and keeps the activity's current
 * question model in step with what the user types. onCreateView looks up the views and then runs
 * initializeUI, which needs both the views and activity.currentQuestion. Each edit copies the text
 * into question.inputText and shows or hides the OK button. Pressing OK copies inputText into
 * answer and asks the activity to go forward. A timer runs between onResume and onPause, and each
 * tick stores its seconds value in the question's durationSeconds.
 */
package com.ralsaro.journeyapp.UI.Fragment.SurveyFragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Interfaces.TimerListener
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.SurveyActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Utils.TimerHandlerModel
import com.ralsaro.journeyapp.Views.NonFocusingScrollView

class SurveyQuestionInputFragment : Fragment() {

    private lateinit var activity: SurveyActivity
    private lateinit var scrollView: NonFocusingScrollView
    private lateinit var txtQuestion: TextView
    private lateinit var txtDesc: TextView
    private lateinit var txtQuestionIndicator: TextView
    private lateinit var editInput: EditText
    private lateinit var txtOk: TextView
    private lateinit var btnOk: View

    private var question: SurveyQuestionModel? = null
    /**
     * Ticks write to whichever question is loaded; a tick that arrives while question is still
     * null changes nothing.
     */
    private var timerHandler = TimerHandlerModel(1L, object : TimerListener{
        override fun onTick(seconds: Int) {
            question?.durationSeconds = seconds
        }
    })


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_survey_question_input, container, false)
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        activity = getActivity() as SurveyActivity
        scrollView= view.findViewById(R.id.scrollView)
        txtQuestion = view.findViewById(R.id.txtQuestion)
        txtDesc = view.findViewById(R.id.txtDesc)
        txtQuestionIndicator = view.findViewById(R.id.txtQuestionIndicator)
        editInput = view.findViewById(R.id.editInput)
        txtOk = view.findViewById(R.id.txtOk)
        btnOk = view.findViewById(R.id.btnOk)
        initializeUI()
        return view
    }


    private fun initializeUI(){
        editInput.hint = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.SurveyInputHint)
        txtOk.text  = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.Ok)
        txtQuestionIndicator.text = activity.holder.idForQuestionIndicator.toString()

        question = activity.currentQuestion
        txtQuestion.text = question?.question
        if(question?.sub_text !=null && question!!.sub_text!!.isNotEmpty()){
            txtDesc.text = question?.sub_text
        } else {
            txtDesc.visibility = View.GONE
        }

        // The watcher is attached before the saved text is restored, so the setText below also
        // runs afterTextChanged, which rewrites inputText and may animate the button.
        editInput.addTextChangedListener(onTextChangeListener())
        // Resets any unsubmitted text from an earlier visit to the last committed answer each time
        // the view is built.
        question?.inputText = question?.answer

        if(question?.inputText !=null){
            editInput.setText(question?.inputText)
            btnOk.visibility=View.VISIBLE
        } else {
            btnOk.visibility = View.GONE
        }

        // A completed survey shows its answer read-only, but the OK button still gets its click
        // handler.
        if(activity.holder.isSurveyCompleted){
            editInput.isEnabled = false
        }

        btnOk.setOnClickListener(onBtnOkClick())


    }

    private fun onTextChangeListener() : TextWatcher{
        return object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            /**
             * Checking the current visibility animates only on transitions: clearing "abc" to ""
             * collapses a visible button and hides forward, typing "a" into an empty field expands
             * a gone button, and further keystrokes do neither.
             */
            override fun afterTextChanged(s: Editable?) {
                if (s !=null){
                    question?.inputText = s.toString()
                    if(s.isEmpty()){
                        if(btnOk.visibility == View.VISIBLE){
                            AnimationUtil.collapse(btnOk)
                            activity.updateBtnForwardVisibility(false)
                        }
                    } else {
                        if(btnOk.visibility == View.GONE){
                            AnimationUtil.expand(btnOk,scrollView)
                            activity.updateBtnForwardVisibility(true)
                        }
                    }
                }
                // Posting defers the scroll until after the pending layout, so fullScroll can
                // reach the newly expanded button.
                scrollView.post(Runnable {
                    scrollView.fullScroll(View.FOCUS_DOWN)
                })
            }
        }
    }

    private fun onBtnOkClick(): View.OnClickListener{
        return View.OnClickListener {
            // Only this click commits the text; typing alone never changes answer.
            question?.answer = question?.inputText
            activity.goForward()
        }
    }

    override fun onResume() {
        // The timer runs only while the fragment is resumed, between this call and stopTimer in
        // onPause.
        timerHandler.resumeTimer()

        super.onResume()
    }

    override fun onPause() {
        timerHandler.stopTimer()

        super.onPause()
    }
}
