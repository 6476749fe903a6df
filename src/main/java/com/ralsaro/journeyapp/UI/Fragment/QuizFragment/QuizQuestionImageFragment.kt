/*
 * Shows one image-choice quiz question from the hosting QuizActivity, lets the user pick options
 * in a two-column grid, then checks and scores the picks. onCreateView binds the views and calls
 * initializeUI, which fills the text, counts the correct options and builds the adapter. Taps go
 * through adapterListener, and the check button goes through onBtnCheckClick into calculateScore
 * and updateCheckedUI. The question's isChecked flag, copied into the adapter by setIsChecked,
 * decides whether taps are ignored and whether the result panel is restored when the view is
 * rebuilt. A timer runs between onResume and onPause and records elapsed seconds on the question
 * until it is scored.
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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Adapters.Quiz.QuizQuestionsImageRecyclerAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Interfaces.TimerListener
import com.ralsaro.journeyapp.Models.ResultModels.QuizQuestionModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.QuizActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Utils.TimerHandlerModel

class QuizQuestionImageFragment : Fragment() {
    /**
     * Started in onResume and stopped in onPause, so seconds are only recorded while the fragment
     * is in the foreground.
     */
    private val timerHandler: TimerHandlerModel = TimerHandlerModel(1,
        object : TimerListener {
            override fun onTick(seconds: Int) {
                // Once the answer is scored, durationSeconds stops changing, so it keeps the time
                // taken up to scoring.
                if (!isScoreCalculated) {
                    question?.durationSeconds = seconds
                }
            }
        })

    /**
     * Set true once the score is added, or when the view is rebuilt for a question already checked
     * (and so scored), so calculateScore does not add that question's score to totalScore a
     * second time. A change of selection sets it back to false.
     */
    private var isScoreCalculated: Boolean = false

    private var quizActivity: QuizActivity? = null
    private var question: QuizQuestionModel? = null
    private var adapter: QuizQuestionsImageRecyclerAdapter? = null
    /**
     * Counts the choices whose is_correct converts to true, recounted on each initializeUI. A
     * value of exactly 1 makes a new tap replace the previous selection instead of adding to it.
     */
    private var correctOptionCount = 0

    private var txtQuestionIndicator: TextView? = null
    private var txtQuestion: TextView? = null
    private var scrollView: NestedScrollView? = null
    private var recyclerView: RecyclerView? = null
    private var pnlAnswerResult: View? = null
    private var imageAnswerResult: ImageView? = null
    private var txtAnswerResult: TextView? = null
    private var btnCheck: TextView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout: View = inflater.inflate(R.layout.fragment_quiz_question_image, container, false)
        // The cast throws if the host activity is not a QuizActivity; every later step relies on
        // it.
        quizActivity = (activity as QuizActivity)
        txtQuestionIndicator = layout.findViewById<View>(R.id.txtQuestionIndicator) as TextView
        txtQuestion = layout.findViewById<View>(R.id.txtQuestion) as TextView
        scrollView = layout.findViewById<View>(R.id.scrollView) as NestedScrollView
        recyclerView = layout.findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView!!.layoutManager = GridLayoutManager(quizActivity, 2)
        pnlAnswerResult = layout.findViewById(R.id.pnlAnswerResult)
        imageAnswerResult =
            layout.findViewById<View>(R.id.imageAnswerResult) as ImageView
        txtAnswerResult = layout.findViewById<View>(R.id.txtAnswerResult) as TextView
        btnCheck = layout.findViewById<View>(R.id.btnCheck) as TextView

        initializeUI()

        return layout
    }

    private fun initializeUI() {
        // The index is zero-based, so index 0 shows "1".
        txtQuestionIndicator!!.text = (quizActivity!!.getCurrentQuestionIndex() + 1).toString()

        question = quizActivity!!.getCurrentQuestion()
        var quest = question!!.question

        // The placeholder is replaced with the target user's first name only when a target user
        // exists; otherwise the raw text is shown. The false argument makes the match
        // case-sensitive.
        if (quizActivity!!.content.target_user != null) quest = quest.replace(
            "{NEWHIRE_NAME}", quizActivity!!.content.target_user.first_name, false
        )

        txtQuestion!!.text = quest

        correctOptionCount = 0
        for (option in question!!.choices) {
            if (BooleanUtil.toBoolean(option.is_correct)) correctOptionCount++
        }

        adapter = QuizQuestionsImageRecyclerAdapter(
            quizActivity!!, question!!.choices,
            quizActivity!!.isShowCorrectAnswerEnabled(), adapterListener()
        )
        recyclerView!!.adapter = adapter

        btnCheck!!.text =
            StringUtil.getStringForLanguage(quizActivity!!, quizActivity!!.content.lang, R.string.Check)
        // A non-null result means the choices given to the adapter already carry selections. The
        // check button and the checked state are then restored instead of starting hidden.
        if (adapter!!.getSelectedItems() != null) {
            setIsChecked(question!!.isChecked)

            btnCheck!!.visibility = View.VISIBLE
            quizActivity!!.updateBtnForwardVisibility(question!!.isChecked)
            if (question!!.isChecked) updateCheckedUI(true)

            isScoreCalculated = question!!.isChecked
        } else {
            quizActivity!!.updateBtnForwardVisibility(false)
        }

        btnCheck!!.setOnClickListener(onBtnCheckClick())
    }

    private fun adapterListener(): RecyclerItemClickListener {
        return RecyclerItemClickListener { view: View?, position: Int ->
            if (question!!.isChecked) return@RecyclerItemClickListener

            val selectedItem = adapter!!.getItem(position)
            var isSingleChoice = false

            if (!selectedItem.isSelected) {
                val selectedList = adapter!!.getSelectedItems()

                // eger tek dogru var ise ve secilen yeri degistirilmesi gerekiyorsa onceki secili yerin selected durumunu kapat, alltakiler gibi
                if (correctOptionCount == 1 && selectedList != null) {
                    val selected = selectedList[0]
                    selected.isSelected = false
                    val indx = adapter!!.allItems.indexOf(selected)

                    adapter!!.notifyItemChanged(indx)

                    isSingleChoice = true
                    isScoreCalculated = false
                }

                selectedItem.isSelected = true
            } else {
                selectedItem.isSelected = false
                // Deselecting changes the answer, so a later check must score it again.
                isScoreCalculated = false
            }

            // Marks this redraw as tap-driven; setIsChecked sets it back to false before its full
            // refresh.
            adapter!!.isClick = true
            adapter!!.notifyItemChanged(position)

            // With no option left selected, neither checking nor moving forward is offered.
            if (adapter!!.getSelectedItems() == null) {
                quizActivity!!.updateBtnForwardVisibility(false)
                btnCheck!!.visibility = View.GONE
            }

            // The selection is read again after the 900 ms delay because more taps may have
            // changed it. The button only expands if something is still selected.
            recyclerView!!.postDelayed({
                if (adapter!!.getSelectedItems() != null) {
                    // When correct answers are hidden, the button reads "next", and its tap checks
                    // and scores the answer and moves forward.
                    if (!adapter!!.isShowCorrectAnswerEnabled) {
                        btnCheck!!.text = StringUtil.getStringForLanguage(
                            quizActivity!!, quizActivity!!.content.lang, R.string.button_next_2
                        )
                    }

                    if (isSingleChoice)
                        AnimationUtil.expand(btnCheck, scrollView)
                    else
                        AnimationUtil.expand(btnCheck)
                }
            }, 900L)
        }
    }

    private fun onBtnCheckClick(): View.OnClickListener {
        return View.OnClickListener {
            // Already checked: the button acts as "next". calculateScore is still called in
            // hidden-answer mode, but the isScoreCalculated guard keeps it from adding twice.
            if (question!!.isChecked) {
                // A checked question was scored when it was checked, so calculateScore adds
                // nothing here.
                if (!adapter!!.isShowCorrectAnswerEnabled) calculateScore()
                quizActivity!!.goForward()
            } else {
                // Not yet checked: the question is marked checked and scored. With answers hidden
                // it moves on at once; otherwise it stays to show the result panel.
                setIsChecked(true)
                calculateScore()
                if (!quizActivity!!.isShowCorrectAnswerEnabled()) quizActivity!!.goForward()
                else updateCheckedUI(false)
            }
        }
    }

    /**
     * Each correct pick earns an equal share of the question's score. Example:
     * scoreForSingleQuestion 10, two correct answers, one of them selected gives 10 / 2 * 1 = 5
     * added to totalScore.
     */
    private fun calculateScore() {
        if (isScoreCalculated) return
        val answerCount = quizActivity!!.getCorrectAnswerCount(question!!)
        val successCount = adapter!!.getSelectedCorrectAnswerCount()
        val score =
            (quizActivity!!.holder.scoreForSingleQuestion / answerCount.toFloat()) * successCount.toFloat()
        quizActivity!!.holder.totalScore += score
        isScoreCalculated = true
    }

    /**
     * The answer counts as correct only when the number of selected correct options equals the
     * correct-answer count. Example: 2 correct options with 1 picked shows the wrong panel.
     * isInitializing true restores the panel without animation or sound, for a question checked on
     * an earlier visit.
     */
    private fun updateCheckedUI(isInitializing: Boolean) {
        val isAnswerVisible: Boolean = quizActivity!!.isShowCorrectAnswerEnabled()

        val answerCount = quizActivity!!.getCorrectAnswerCount(question!!)
        val successCount = adapter!!.getSelectedCorrectAnswerCount()

        if (answerCount == successCount) {
            pnlAnswerResult!!.setBackgroundResource(R.drawable.background_quiz_check_correct)
            txtAnswerResult!!.text = StringUtil.getStringForLanguage(
                quizActivity!!, quizActivity!!.content.lang, R.string.quiz_correct_answer
            )
            txtAnswerResult!!.setTextColor(
                ContextCompat.getColor(
                    quizActivity!!,
                    R.color.text_quiz_check_correct
                )
            )
            btnCheck!!.text = StringUtil.getStringForLanguage(
                quizActivity!!, quizActivity!!.content.lang, R.string.button_next_2
            )
            imageAnswerResult!!.setImageResource(R.drawable.ic_quiz_check_correct_circle)

            // In hidden-answer mode the verdict is never shown, although its text and icon are
            // still set.
            if (!isAnswerVisible) pnlAnswerResult!!.visibility = View.GONE
            else {
                if (!isInitializing) {
                    AnimationUtil.slideUp(quizActivity!!, pnlAnswerResult)
                    quizActivity!!.playSoundCorrect()
                } else pnlAnswerResult!!.visibility = View.VISIBLE
            }
        } else {
            pnlAnswerResult!!.setBackgroundResource(R.drawable.background_quiz_check_wrong)
            txtAnswerResult!!.text = StringUtil.getStringForLanguage(
                quizActivity!!, quizActivity!!.content.lang, R.string.quiz_wrong_answer
            )
            txtAnswerResult!!.setTextColor(
                ContextCompat.getColor(
                    quizActivity!!,
                    R.color.text_quiz_check_wrong
                )
            )
            btnCheck!!.text = StringUtil.getStringForLanguage(
                quizActivity!!, quizActivity!!.content.lang, R.string.button_next_2
            )
            imageAnswerResult!!.setImageResource(R.drawable.ic_quiz_check_wrong_circle)

            // The wrong branch mirrors the correct one: hidden mode keeps the panel gone, and
            // otherwise it slides up with the incorrect sound, or simply appears when restoring.
            if (!isAnswerVisible) {
                pnlAnswerResult!!.visibility = View.GONE
                btnCheck!!.text =
                    StringUtil.getStringForLanguage(quizActivity!!, quizActivity!!.content.lang, R.string.button_next_2)
            } else {
                if (!isInitializing) {
                    AnimationUtil.slideUp(quizActivity!!, pnlAnswerResult)
                    quizActivity!!.playSoundIncorrect()
                } else pnlAnswerResult!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Keeps the model and adapter flags in step and redraws every item so all options reflect the
     * checked state. Forward navigation is enabled exactly when the question is checked.
     */
    private fun setIsChecked(isChecked: Boolean) {
        question!!.isChecked = isChecked
        adapter!!.isChecked = isChecked
        adapter!!.isClick = false
        adapter!!.notifyDataSetChanged()

        if (isChecked) quizActivity!!.updateBtnForwardVisibility(true)
        else quizActivity!!.updateBtnForwardVisibility(false)
    }

    override fun onResume() {
        // Resumes counting each time the fragment returns to the foreground, including after a
        // pause.
        timerHandler.resumeTimer()
        super.onResume()
    }

    override fun onPause() {
        timerHandler.stopTimer()
        super.onPause()
    }
}
