/*
 * Shows one survey question whose answers are a list of choices, one of which the user fills by
 * picking a date. The question is read from the hosting SurveyActivity, the target user's first
 * name is put into its texts, and an "Other" choice or a stored free answer is added before the
 * choices go to SurveyAnswersCalendarLayoutList. Taps and picked dates come back through listener
 * objects that change each choice's isSelected, show or hide the OK button and set the activity's
 * forward button. The first choice excludes the rest. A timer writes elapsed seconds into the
 * question only while the fragment is resumed.
 */
package com.ralsaro.journeyapp.UI.Fragment.SurveyFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Adapters.Survey.SurveyAnswersCalendarLayoutList
import com.ralsaro.journeyapp.Interfaces.DatePickerListener
import com.ralsaro.journeyapp.Interfaces.SurveyQuestionCalendarListListener
import com.ralsaro.journeyapp.Interfaces.TimerListener
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionChoiceModel
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionModel
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionOptionModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.SurveyActivity
import com.ralsaro.journeyapp.UI.Fragment.DatePickerFragment
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.CalendarUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Utils.TimerHandlerModel

class SurveyQuestionCalendarFragment : Fragment(), DatePickerListener {

    private lateinit var activity: SurveyActivity

    private var question: SurveyQuestionModel? = null

    private lateinit var txtQuestionIndicator: TextView
    private lateinit var txtQuestion: TextView
    private lateinit var txtDesc: TextView
    private lateinit var scrollView: NestedScrollView
    private lateinit var pnlQuestionsParent: LinearLayout
    private lateinit var btnOk: View
    private lateinit var txtOk: TextView

    private lateinit var adapter: SurveyAnswersCalendarLayoutList

    /**
     * Each tick copies the reported seconds into the current question's durationSeconds, so the
     * stored duration follows the timer; onResume and onPause start and stop it.
     */
    private val timerHandler = TimerHandlerModel(1, object : TimerListener {
        override fun onTick(seconds: Int) { question?.durationSeconds = seconds }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_survey_question_calendar, container, false)
        // The fragment must be hosted by SurveyActivity; any other host makes this cast throw
        // ClassCastException.
        activity = getActivity() as SurveyActivity
        scrollView = view.findViewById(R.id.scrollView)
        txtOk = view.findViewById(R.id.txtOk)
        txtQuestionIndicator = view.findViewById(R.id.txtQuestionIndicator)
        txtQuestion = view.findViewById(R.id.txtQuestion)
        txtDesc = view.findViewById(R.id.txtDesc)
        pnlQuestionsParent = view.findViewById(R.id.pnlQuestionsParent)
        btnOk = view.findViewById(R.id.btnOk)
        // Runs only after every view field is bound, because initializeUI writes to all of them.
        initializeUI()
        return view
    }

    private fun initializeUI() {
        txtOk.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Ok)
        txtQuestionIndicator.setText(activity.holder.idForQuestionIndicator.toString())
        // Every later question!! assumes the activity has a current question; a null one throws
        // NullPointerException on the next line.
        question = activity.currentQuestion

        var questionText = question!!.question
        if (activity.content.target_user != null) {
            val tempUserName = activity.content.target_user.first_name
            questionText = questionText.replace("{NEWHIRE_NAME}", tempUserName)
        }
        txtQuestion.text = questionText

        // An empty or null sub text hides the description instead of leaving a blank line.
        if (question?.sub_text != null && question!!.sub_text.isNotEmpty())
            txtDesc.text = question!!.sub_text
        else txtDesc.visibility = View.GONE

        // A missing options object is replaced so that has_other_option can be read below.
        if (question!!.options == null) question!!.options = SurveyQuestionOptionModel()
        // Show the stored free answer for completed surveys, otherwise make sure an "Other" choice exists
        if (BooleanUtil.toBoolean(question!!.options.has_other_option)) {
            // Read before the branch, so an empty choices list throws IndexOutOfBoundsException
            // here.
            val lastModel = question!!.choices[question!!.choices.size - 1]
            if (activity.holder.isSurveyCompleted && question!!.answer != null) {
                // The stored answer is added as a selected choice only when no existing choice has
                // the same text, so a predefined answer is not listed twice.
                if (question!!.choices.none { it.choice_text == question!!.answer }) {
                    val mdl = SurveyQuestionChoiceModel()
                    mdl.choice_text = question!!.answer
                    mdl.isSelected = true
                    question!!.choices.add(mdl)
                }
            } else if (lastModel.choice_text != StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Other)) {
                val mdl = SurveyQuestionChoiceModel()
                mdl.choice_text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Other)
                question!!.choices.add(mdl)
            }
        }

        // The choice models themselves are changed, so the replaced names stay in the question the
        // activity holds.
        if (activity.content.target_user != null) {
            for (item in question!!.choices) {
                val tempStr = item.choice_text
                val tempUserName = activity.content.target_user.first_name

                item.choice_text = tempStr.replace("{NEWHIRE_NAME}", tempUserName)
            }
        }
        adapter = SurveyAnswersCalendarLayoutList(activity, pnlQuestionsParent, question!!.choices, adapterListener(), scrollView, activity.content.lang)
        adapter.initialize()
        // A choice that is already selected, for example a restored answer, shows OK and enables
        // forward at once.
        if (adapter.getSelectedItemPos() != null) {
            btnOk.visibility = View.VISIBLE
            activity.updateBtnForwardVisibility(true)
        }

        btnOk.setOnClickListener(onBtnOkClick())
    }

    private fun adapterListener(): SurveyQuestionCalendarListListener {
        return object : SurveyQuestionCalendarListListener {
            override fun onItemClick(view: View, position: Int) {
                // Completed surveys are read-only, so taps change nothing.
                if (activity.holder.isSurveyCompleted) return

                val mdl = adapter.allItems[position]
                // After deselecting, OK and forward stay available only while the adapter still
                // reports some selected choice.
                if (mdl.isSelected) {
                    mdl.isSelected = false
                    adapter.updateItem(position, mdl)
                    if (adapter.getSelectedItemPos() != null) {
                        AnimationUtil.expand(btnOk, scrollView)
                        activity.updateBtnForwardVisibility(true)
                    } else {
                        AnimationUtil.collapse(btnOk)
                        activity.updateBtnForwardVisibility(false)
                    }
                } else {
                    mdl.isSelected = true
                    if (position == 0) {
                        // First choice excludes the others and moves on automatically
                        for (i in 1 until (adapter.allItems.size - 1)) {
                            val mdl = adapter.allItems[i]
                            mdl.isSelected = false
                            adapter.updateItem(i, mdl)
                        }
                        // The 900 ms delay lets the selection animation show before the activity
                        // moves on.
                        pnlQuestionsParent.postDelayed({
                            activity.goForward()
                        }, 900)
                    } else {
                        // Picking any other choice clears the first one, keeping it exclusive.
                        val mdl2 = adapter.allItems[0]
                        if (mdl2.isSelected) {
                            mdl2.isSelected = false
                            adapter.updateItem(0, mdl2)
                        }
                        AnimationUtil.expand(btnOk, scrollView)
                        activity.updateBtnForwardVisibility(true)
                    }
                    adapter.animateItem(position, false, mdl)
                }
            }

            override fun onCalendarContainerClicked() {
                val datePickerFragment = DatePickerFragment()
                // A picker made again after rotation finds its listener through the target.
                datePickerFragment.setTargetFragment(this@SurveyQuestionCalendarFragment, 0)
                datePickerFragment.showDatePicker(activity.supportFragmentManager, "datePicker", listenerDateAdded())
            }
        }
    }

    /**
     * OK advances without further checks; it is shown only once some choice is selected.
     */
    private fun onBtnOkClick(): View.OnClickListener {
        return View.OnClickListener { activity.goForward() }
    }

    /**
     * Hands the date to a new listener, which behaves the same as the one given to the picker.
     */
    override fun onDateReceive(day: Int, month: Int, year: Int) = listenerDateAdded().onDateReceive(day, month, year)

    private fun listenerDateAdded(): DatePickerListener {
        return object : DatePickerListener {
            override fun onDateReceive(day: Int, month: Int, year: Int) {
                // The picked date always goes into the last choice, replacing its text.
                val mdl = adapter.allItems[adapter.allItems.size - 1]
                val dayName = CalendarUtil.getFullDayName(day, month, year)
                // For day 5, month 2, year 2024 the backend text is "2024-2-5", with no zero
                // padding.
                mdl.textDateForBackend = "$year-$month-$day"
                // The picker's month is zero-based; it is shown one-based.
                mdl.choice_text = if (activity.content.lang.equals("tr")) "$day.${month + 1}.$year $dayName" else "$day.${month + 1}.$year $dayName"

                // A date choice also excludes the first choice, as a tap on any other choice does.
                val mdl2 = adapter.allItems[0]
                if (mdl2.isSelected) {
                    mdl2.isSelected = false
                    adapter.updateItem(0, mdl2)
                }
                // The last choice is marked selected before it is animated, so the adapter draws
                // it as chosen.
                mdl.isSelected = true
                adapter.animateItem(adapter.allItems.size - 1, true, mdl)
                AnimationUtil.expand(btnOk, scrollView)
                activity.updateBtnForwardVisibility(true)
            }
        }
    }

    override fun onResume() {
        // The timer runs only while the fragment is visible, so time spent paused is not counted.
        timerHandler.resumeTimer()
        super.onResume()
    }

    override fun onPause() {
        timerHandler.stopTimer()
        super.onPause()
    }
}
