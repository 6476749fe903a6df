/*
 * Shows one text quiz question taken from the hosting QuizActivity, lets the user pick choices in
 * a RecyclerView, and scores the answer into the activity's holder. onCreateView binds the views,
 * then initializeUI loads the current question, counts its correct options, builds the adapter and
 * restores any earlier checked state. Choice taps go through adapterListener, which enforces
 * single choice when exactly one option is correct and reveals the check button after a delay.
 * onBtnCheckClick marks the question checked, adds its score once through calculateScore, and then
 * either moves forward or shows the result panel. While the fragment is resumed, a timer writes
 * the elapsed seconds into the question until it is scored.
 */
package com.ralsaro.journeyapp.UI.Fragment.QuizFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Adapters.Quiz.QuizQuestionsTextRecyclerAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Interfaces.TimerListener
import com.ralsaro.journeyapp.Models.ResultModels.QuizQuestionModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.QuizActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Utils.TimerHandlerModel

class QuizQuestionTextFragment : Fragment() {

    /**
     * Set in onCreateView by a cast, so this fragment must be hosted by QuizActivity.
     */
    private lateinit var activity: QuizActivity
    private var question: QuizQuestionModel? = null
    /**
     * Number of choices whose is_correct converts to true; a value of exactly 1 makes taps behave
     * as single choice.
     */
    private var correctOptionCount = 0
    /**
     * Guards calculateScore so a question adds to totalScore once, and stops the timer from
     * changing durationSeconds after scoring.
     */
    private var isScoreCalculated = false

    private lateinit var scrollView: NestedScrollView

    private lateinit var txtQuestion: TextView
    private lateinit var txtQuestionIndicator: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: QuizQuestionsTextRecyclerAdapter

    private lateinit var pnlAnswerResult: View
    private lateinit var btnCheck: TextView
    private lateinit var imageAnswerResult: ImageView
    private lateinit var txtAnswerResult: TextView

    /**
     * Timer
     */
    private val timerHandler: TimerHandlerModel = TimerHandlerModel(1L, object : TimerListener {
        override fun onTick(seconds: Int) {
            // Update time in every 1 seconds
            if(!isScoreCalculated && question != null)
                // Once the score is calculated the stored duration stops changing, so it keeps the
                // time at which the answer was scored.
                question!!.durationSeconds = seconds
        }
    })

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_quiz_question_text, container, false)

        activity = getActivity() as QuizActivity

        scrollView = view.findViewById(R.id.scrollView)

        txtQuestion = view.findViewById(R.id.txtQuestion)
        txtQuestionIndicator = view.findViewById(R.id.txtQuestionIndicator)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        pnlAnswerResult = view.findViewById(R.id.pnlAnswerResult)
        btnCheck = view.findViewById(R.id.btnCheck)
        imageAnswerResult = view.findViewById(R.id.imageAnswerResult)
        txtAnswerResult = view.findViewById(R.id.txtAnswerResult)

        initializeUI()

        return view
    }

    private fun initializeUI() {
        // The activity's index is zero-based, so index 0 is shown as "1".
        txtQuestionIndicator.text = (activity.getCurrentQuestionIndex() + 1).toString()

        question = activity.getCurrentQuestion()
        var questionText = question!!.question

        // Replace NEWHIRE_NAME
        if(activity.content.target_user != null) {
            val newhireName = activity.content.target_user.first_name
            // With no target_user, the {NEWHIRE_NAME} placeholder stays in the text as written.
            questionText = questionText.replace("{NEWHIRE_NAME}", newhireName)
        }

        txtQuestion.text = questionText

        // count correct option
        correctOptionCount = 0
        // For example, four choices with two marked correct give 2, so several selections may be
        // kept at once.
        for (choice in question!!.choices) {
            if (BooleanUtil.toBoolean(choice.is_correct))
                correctOptionCount++
        }

        // Set up adapter
        adapter = QuizQuestionsTextRecyclerAdapter(activity, question!!.choices, activity.isShowCorrectAnswerEnabled(), adapterListener())
        recyclerView.adapter = adapter

        if (activity.isShowCorrectAnswerEnabled()) {
            btnCheck.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Check)
        } else {
            btnCheck.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.button_next_2)
        }

        // A non-null result means choices are already selected, as when this question is shown
        // again; its checked state and result panel are then restored without animation or sound.
        if (adapter.getSelectedItems() != null) {
            btnCheck.visibility = View.VISIBLE
            setIsChecked(question!!.isChecked)
            activity.updateBtnForwardVisibility(question!!.isChecked)

            // Retrieve the results
            if (question!!.isChecked)
                updateCheckedUI(true)

            // Taking the flag from isChecked keeps a restored, already checked question from being
            // scored a second time.
            isScoreCalculated = question!!.isChecked
        } else
            activity.updateBtnForwardVisibility(false)

        btnCheck.setOnClickListener(onBtnCheckClick())
    }

    /**
     * Handles a tap on a choice by updating the selection, then updates the check button's
     * visibility and label.
     */
    private fun adapterListener(): RecyclerItemClickListener {
        return RecyclerItemClickListener { v, position ->
            // if question was checked
            if (question!!.isChecked && isScoreCalculated)
                // Choices are locked once the question is checked and scored.
                return@RecyclerItemClickListener

            // if this question is single choice
            var isSingleChoice = false

            // get the current item clicked
            val clickedItem = adapter.getItem(position)
            if (!clickedItem.isSelected) {
                val selectedItems = adapter.getSelectedItems()

                // In single-choice mode at most one item is selected, so the first selected item
                // is the one to clear before the tapped item is selected.
                if (correctOptionCount == 1 && selectedItems != null) {
                    // Unselect item for single choice
                    val item = selectedItems[0]
                    item.isSelected = false
                    val index = adapter.allItems.indexOf(item)
                    adapter.notifyItemChanged(index)

                    isSingleChoice = true

                    // The selection changed, so clearing the flag lets calculateScore add a score
                    // for the new selection.
                    isScoreCalculated = false
                }
                clickedItem.isSelected = true
            } else {
                clickedItem.isSelected = false
                isScoreCalculated = false
            }

            // setIsChecked sets this flag back to false, so it is true only after the user has
            // tapped a choice.
            adapter.isClick = true
            adapter.notifyItemChanged(position)

            // With nothing selected the button is hidden immediately; the delayed block below only
            // ever shows it.
            if (adapter.getSelectedItems() == null)
                btnCheck.visibility = View.GONE

            // The selection is read again after 900 ms because further taps may have changed it
            // during the delay.
            recyclerView.postDelayed({
                if (adapter.getSelectedItems() != null) {
                    if (!adapter.isShowCorrectAnswerEnabled) {
                        // Without the correct-answer display, marking the question checked here
                        // means the next button press takes the isChecked branch, which scores and
                        // moves forward.
                        question!!.isChecked = true
                        btnCheck.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.button_next_2)
                    }

                    if (isSingleChoice) {
                        AnimationUtil.expand(btnCheck, scrollView)
                    } else {
                        AnimationUtil.expand(btnCheck)
                    }
                }
            }, 900L)
        }
    }

    /**
     * First press on an unchecked question checks and scores it; a press on a checked question
     * moves to the next one.
     */
    private fun onBtnCheckClick(): View.OnClickListener {
        return View.OnClickListener {
            val isChecked = question!!.isChecked
            if (isChecked) {
                // Without the correct-answer display the selection can still change until this
                // press, so scoring happens here; otherwise it was scored on the first press.
                if (!adapter.isShowCorrectAnswerEnabled) {
                    // Scoring
                    calculateScore()
                }

                // Go to next question
                activity.goForward()
            } else {
                setIsChecked(true)

                // Scoring
                calculateScore()

                if (!activity.isShowCorrectAnswerEnabled()) {
                    // Go to next question
                    activity.goForward()
                } else {
                    updateCheckedUI(false)
                }
            }
        }
    }

    /**
     * Adds only the selected correct choices, each worth scoreForSingleQuestion divided by the
     * question's correct count; for example, 10 points with 2 correct answers and 1 of them
     * selected adds 1 * (10 / 2) = 5. Wrong selections do not lower the score.
     */
    private fun calculateScore() {
        // Set once the score is added, and from question.isChecked when the view is built, so a
        // question that was already checked is not added to totalScore again.
        if (!isScoreCalculated) {
            val correctAnswerCount = activity.getCorrectAnswerCount(question!!)

            val selectedCorrectAnswerCount = adapter.getSelectedCorrectAnswerCount()

            val score = selectedCorrectAnswerCount * (activity.holder.scoreForSingleQuestion / correctAnswerCount)
            activity.holder.totalScore += score
            isScoreCalculated = true
        }
    }

    /**
     * Treats the answer as correct when the selected correct count equals the activity's correct
     * count. When isRetrievingScore is true, the panel appears without the slide animation or
     * sound. When the correct-answer display is off, the panel stays hidden.
     */
    private fun updateCheckedUI(isRetrievingScore: Boolean) {
        val isShowCorrectAnswerEnabled = activity.isShowCorrectAnswerEnabled()

        if (activity.getCorrectAnswerCount(question!!) == adapter.getSelectedCorrectAnswerCount()) {
            pnlAnswerResult.setBackgroundResource(R.drawable.background_quiz_check_correct)
            txtAnswerResult.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.quiz_correct_answer)
            txtAnswerResult.setTextColor(ContextCompat.getColor(activity, R.color.text_quiz_check_correct))

            btnCheck.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.button_next_2)

            imageAnswerResult.setImageResource(R.drawable.ic_quiz_check_correct_circle)

            if (!isShowCorrectAnswerEnabled) {
                pnlAnswerResult.visibility = View.GONE
            } else {
                if (!isRetrievingScore) {
                    AnimationUtil.slideUp(activity, pnlAnswerResult)

                    activity.playSoundCorrect()
                } else {
                    pnlAnswerResult.visibility = View.VISIBLE
                }
            }
        } else {
            pnlAnswerResult.setBackgroundResource(R.drawable.background_quiz_check_wrong)
            txtAnswerResult.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.quiz_wrong_answer)
            txtAnswerResult.setTextColor(ContextCompat.getColor(activity, R.color.text_quiz_check_wrong))

            btnCheck.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.button_next_2)

            imageAnswerResult.setImageResource(R.drawable.ic_quiz_check_wrong_circle)

            if (!isShowCorrectAnswerEnabled) {
                pnlAnswerResult.visibility = View.GONE
            } else {
                if (!isRetrievingScore) {
                    AnimationUtil.slideUp(activity, pnlAnswerResult)

                    activity.playSoundIncorrect()
                } else {
                    pnlAnswerResult.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Stores the checked state on the question and the adapter, then redraws every row and sets
     * the activity's forward button to match.
     */
    private fun setIsChecked(isChecked: Boolean) {
        question!!.isChecked = isChecked

        adapter.isChecked = isChecked
        adapter.isClick = false
        adapter.notifyDataSetChanged()

        if (isChecked) {
            activity.updateBtnForwardVisibility(true)
        } else {
            activity.updateBtnForwardVisibility(false)
        }
    }

    override fun onResume() {
        // The timer runs only between onResume and onPause, so time spent off screen is not
        // counted.
        timerHandler.resumeTimer()
        super.onResume()
    }

    override fun onPause() {
        timerHandler.stopTimer()
        super.onPause()
    }
}
