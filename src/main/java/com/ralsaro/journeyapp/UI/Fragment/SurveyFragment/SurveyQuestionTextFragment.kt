/*
 * Shows one survey question whose answers are text choices, and stores the user's picks as
 * isSelected flags on the choice models of the SurveyActivity's current question. onCreateView
 * binds the views and then calls initializeUI. initializeUI puts the target user's first name into
 * the question and its choices, may append a final "other" choice, and passes the list to
 * SurveyAnswersTextRecyclerAdapter along with the listener from adapterListener. Taps reported
 * through that listener change the flags. Multiple-choice questions then show or hide the OK
 * button; other types schedule the activity's goForward after a delay. A timer that runs between
 * onResume and onPause writes each tick's seconds value into the question's durationSeconds.
 */
package com.ralsaro.journeyapp.UI.Fragment.SurveyFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Adapters.Survey.SurveyAnswersTextRecyclerAdapter
import com.ralsaro.journeyapp.Interfaces.SurveyAnswersTextAdapterListener
import com.ralsaro.journeyapp.Interfaces.TimerListener
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionChoiceModel
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionModel
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionOptionModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.SurveyActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.KeyboardUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Utils.TimerHandlerModel

class SurveyQuestionTextFragment : Fragment() {

    private lateinit var activity: SurveyActivity
    private lateinit var scrollView: NestedScrollView
    private lateinit var txtOk: TextView
    private lateinit var txtQuestionIndicator: TextView
    private lateinit var txtInfoMultipleChoice: TextView
    private lateinit var txtQuestion: TextView
    private lateinit var txtDesc: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnOk: View

    private lateinit var adapter: SurveyAnswersTextRecyclerAdapter
    private var question: SurveyQuestionModel? = null
    /**
     * One shared instance, so that removeCallbacks can cancel an advance that is still pending
     * before a new one is posted; quick repeated taps therefore lead to a single goForward.
     */
    private val goForwardRunnable = Runnable { activity.goForward() }
    /**
     * question stays null until initializeUI assigns it, so ticks that arrive before then change
     * nothing.
     */
    private var timerHandler = TimerHandlerModel(1, object : TimerListener {
        override fun onTick(seconds: Int) {
            question?.durationSeconds = seconds
        }
    })

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.fragment_survey_question_text, container, false)

        // The cast throws if the host is any other activity; this fragment reads content, holder
        // and currentQuestion from SurveyActivity and moves forward through it.
        activity = getActivity() as SurveyActivity
        scrollView = v.findViewById(R.id.scrollView)
        txtOk = v.findViewById(R.id.txtOk)
        txtQuestionIndicator = v.findViewById(R.id.txtQuestionIndicator)
        txtInfoMultipleChoice = v.findViewById(R.id.txtInfoMultipleChoice)
        txtQuestion = v.findViewById(R.id.txtQuestion)
        txtDesc = v.findViewById(R.id.txtDesc)
        recyclerView = v.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        btnOk = v.findViewById(R.id.btnOk)

        // Runs after every view field is bound, because initializeUI reads all of them.
        initializeUI()

        return v
    }

    private fun initializeUI() {
        txtInfoMultipleChoice.text = StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.SurveyMultipleChoiceInfo)
        txtOk.text = StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.Ok)
        txtQuestionIndicator.text = activity.holder.idForQuestionIndicator.toString()

        // The non-null assertions from here on throw if the activity has no current question.
        question = activity.currentQuestion
        var questionText = question!!.question

        // Replaces each occurrence of the placeholder, so "Hi {NEWHIRE_NAME}" with first name
        // "Sam" becomes "Hi Sam".
        if (activity.getContent().getTarget_user() != null) {
            val firstName = activity.getContent().getTarget_user().getFirst_name()
            questionText = questionText.replace("{NEWHIRE_NAME}", firstName)
        }

        txtQuestion.text = questionText
        // An empty or missing sub-text hides the description view instead of leaving a blank line.
        if (question?.sub_text != null && question?.sub_text!!.length > 0)
            txtDesc.text = question?.sub_text
        else
            txtDesc.visibility = View.GONE

        // Gives the question a default options object, so has_other_option can be read below and
        // in onItemClick without a null check.
        if (question!!.options == null)
            question!!.options = SurveyQuestionOptionModel()

        if (question!!.type == "multiple-choice") {
            txtInfoMultipleChoice.visibility = View.VISIBLE
        } else {
            txtInfoMultipleChoice.visibility = View.GONE
        }

        //Check for "other" survey option
        val hasOtherOption: Boolean = BooleanUtil.toBoolean(question!!.options.has_other_option)
        if (hasOtherOption) {
            // Looks at the last choice to see if the extra item is already there. The choice list
            // belongs to the shared question model, so a recreated view would otherwise append it
            // again. An empty list makes the index -1 and throws.
            var testChoice: SurveyQuestionChoiceModel? = question!!.choices[question!!.choices.size - 1]

            //Completed survey: show the given answer as a selected choice
            if (activity.holder.isSurveyCompleted && question!!.answer != null) {
                // For a completed survey, the stored answer is appended as a selected choice
                // unless it already matches the last choice text, so the free-text answer shows as
                // chosen.
                if (testChoice?.choice_text != question!!.answer) {
                    testChoice= SurveyQuestionChoiceModel()
                    testChoice.choice_text = question!!.answer
                    testChoice.isSelected = true
                    question!!.choices.add(testChoice)
                }
            } else {
                // Otherwise a localized "Other" choice is appended once, and becomes the last row
                // that onItemClick and onOtherTickClick treat specially.
                if (testChoice?.choice_text != StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.Other)) {
                    testChoice = SurveyQuestionChoiceModel()
                    testChoice.choice_text = StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.Other)
                    question!!.choices.add(testChoice)
                }
            }
        }

        //Replace {NEWHIRE_NAME}
        if (activity.getContent().getTarget_user() != null) {
            // Runs after the append, so the placeholder is also replaced in an answer text added
            // above.
            for (i in question!!.choices.indices) {
                question!!.choices[i].choice_text = question!!.choices[i].choice_text.replace("{NEWHIRE_NAME}", activity.getContent().getTarget_user().getFirst_name())
            }

        }

        adapter = SurveyAnswersTextRecyclerAdapter(activity, question!!.choices, question!!.type, hasOtherOption, adapterListener(), scrollView, activity.getContent().getLang())
        recyclerView.adapter = adapter

        // A non-null position means a choice is already selected, for example when the question is
        // shown again, so OK and the forward button appear without a new tap.
        if (adapter.getSelectedItemPos() != null) {
            btnOk.visibility = View.VISIBLE
            activity.updateBtnForwardVisibility(true)
        }

        btnOk.setOnClickListener(onBtnOkClick())
    }

    private fun adapterListener(): SurveyAnswersTextAdapterListener {
        return object : SurveyAnswersTextAdapterListener {
            override fun onItemClick(view: View, position: Int) {
                // Completed surveys are read-only, so taps are ignored.
                if (activity.holder.isSurveyCompleted)
                    return

                val item: SurveyQuestionChoiceModel = adapter.getItem(position)

                if (BooleanUtil.toBoolean(question!!.options.has_other_option)) {
                    // With an other option, the last row opens its edit field instead of toggling;
                    // its selection is decided later in onOtherTickClick.
                    if (position == adapter.allItems.size - 1) {
                        adapter.isOtherEditShowing = true
                        adapter.notifyItemChanged(position)
                        return
                    }
                }

                if (!item.isSelected) {
                    var oldPos: Int? = null
                    // Single choice clears the earlier selection and refreshes that row, so only
                    // one choice stays marked.
                    if (question!!.type == "single-choice") {
                        oldPos = adapter.getSelectedItemPos()
                        if (oldPos != null) {
                            adapter.getItem(oldPos).isSelected = false
                            adapter.notifyItemChanged(oldPos) //To unselect previously selected item
                        }
                    }
                    item.isSelected = true

                } else {
                    // Tapping a selected single-choice item again keeps it selected; other types
                    // toggle it off.
                    if (question!!.type != "single-choice")
                        item.isSelected = false
                }

                adapter.isClick = true
                adapter.notifyItemChanged(position)
                // Multiple choice waits for OK, which stays visible while at least one item is
                // selected. Other types advance 900 ms after the last tap: taps at 0 ms and 500 ms
                // give one advance at 1400 ms.
                if (question!!.type == "multiple-choice") {
                    if (adapter.getSelectedItemPos() != null) {
                        AnimationUtil.expand(btnOk, scrollView)
                        activity.updateBtnForwardVisibility(true)
                    } else {
                        AnimationUtil.collapse(btnOk)
                        activity.updateBtnForwardVisibility(false)
                    }
                } else {
                    recyclerView.removeCallbacks(goForwardRunnable)
                    recyclerView.postDelayed(goForwardRunnable, 900)
                }
            }

            override fun onOtherTickClick() {
                adapter.isOtherEditShowing = false

                // The other choice is always the last item in the list, as set up in initializeUI.
                val model: SurveyQuestionChoiceModel = adapter.allItems[adapter.allItems.size-1]
                KeyboardUtil.hideSoftKeyboard(activity, recyclerView)

                // Non-empty typed text selects the other choice, replacing a single-choice
                // selection; empty text deselects it.
                if (model.otherText != null && model.otherText.length != 0) {
                    val oldPos: Int? = adapter.getSelectedItemPos()
                    if (question!!.type == "single-choice") {
                        if (oldPos != null) {
                            adapter.getItem(oldPos).isSelected = false
                            adapter.notifyItemChanged(oldPos) //To unselect previously selected item
                        }
                    }
                    model.isSelected = true
                } else
                    model.isSelected = false

                adapter.isClick = true
                adapter.notifyItemChanged(adapter.allItems.size - 1)
                if (question!!.type == "multiple-choice") {
                    if (adapter.getSelectedItemPos() != null) {
                        AnimationUtil.expand(btnOk, scrollView)
                        activity.updateBtnForwardVisibility(true)
                    } else {
                        AnimationUtil.collapse(btnOk)
                        activity.updateBtnForwardVisibility(false)
                        // After OK collapses, scrolling to the bottom keeps the end of the list in
                        // view.
                        scrollView.post { scrollView.fullScroll(View.FOCUS_DOWN) }
                    }
                } else {
                    // The same restartable delay as in onItemClick, so confirming the typed text
                    // also advances a single-choice question.
                    recyclerView.removeCallbacks(goForwardRunnable)
                    recyclerView.postDelayed(goForwardRunnable, 900)
                }

            }
        }
    }

    private fun onBtnOkClick(): View.OnClickListener {
        // OK advances at once, without the delay used for single taps.
        return View.OnClickListener { activity.goForward() }
    }

    override fun onResume() {
        // The timer runs only while the fragment is resumed, so durationSeconds is updated only
        // during that time.
        timerHandler.resumeTimer()
        super.onResume()
    }

    override fun onPause() {
        timerHandler.stopTimer()
        super.onPause()
    }
}
