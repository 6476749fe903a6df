/*
 * Shows one matching-pairs quiz question, lays its choices out in a centred flexbox grid and
 * scores the user by how many wrong pairings they try. onCreateView binds the views and the layout
 * manager, then initializeUI reads the current question from the host QuizActivity and wires the
 * adapter and the next button. Taps go through the adapter listener, which toggles selections,
 * compares a new pick with the earlier one through pairItem, plays a sound and counts misses. Once
 * every item is disabled, the forward control and the next button are shown. The next button adds
 * this question's score to the shared holder once, and a timer writes the elapsed seconds into the
 * question until it is scored.
 */
package com.ralsaro.journeyapp.UI.Fragment.QuizFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.ralsaro.journeyapp.Adapters.Quiz.QuizQuestionsPairsRecyclerAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Interfaces.TimerListener
import com.ralsaro.journeyapp.Models.ResultModels.QuizQuestionModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.QuizActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Utils.TimerHandlerModel

class QuizQuestionPairsFragment : Fragment() {
    private var correctOptionCount: Int = 0
    /**
     * Besides blocking a second score, this flag also stops the timer from overwriting
     * durationSeconds once the question is scored.
     */
    private var isScoreCalculated: Boolean = false
    /**
     * Counts each tap that pairs two items that do not match; the next button subtracts a share of
     * the score for each one.
     */
    private var countWrongAnswer: Int = 0
    private lateinit var btnNext: TextView
    private var question: QuizQuestionModel? = null
    private lateinit var quizActivity: QuizActivity
    private lateinit var txtQuestionIndicator: TextView
    private lateinit var txtQuestion: TextView
    private lateinit var scrollView: NestedScrollView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: QuizQuestionsPairsRecyclerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_quiz_question_pairs, container, false)
        // The host must be a QuizActivity, otherwise this cast throws a ClassCastException.
        quizActivity = activity as QuizActivity


        this.txtQuestionIndicator = view.findViewById(R.id.txtQuestionIndicator)
        this.txtQuestion = view.findViewById(R.id.txtQuestion)
        this.scrollView = view.findViewById(R.id.scrollView)
        this.recyclerView = view.findViewById(R.id.recyclerView)

        //define layout manager for recycler view
        val layoutManager = FlexboxLayoutManager(quizActivity)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.justifyContent = JustifyContent.CENTER
        layoutManager.alignItems = AlignItems.CENTER
        this.recyclerView.layoutManager = layoutManager

        this.btnNext = view.findViewById(R.id.btnNext)

        initializeUI()
        return view
    }

    private fun initializeUI() {
        // The activity's index starts at zero but is shown starting at one, so index 0 displays
        // "1".
        this.txtQuestionIndicator.text = (quizActivity.getCurrentQuestionIndex() +1).toString()
        this.question = quizActivity.getCurrentQuestion()
        //set question text
        var questionText = question!!.question
        if(quizActivity.getContent().target_user != null) {
            val userFirstName = quizActivity.getContent().target_user.first_name
            // Every occurrence of the placeholder is replaced with the target user's first name;
            // without a target user the text is shown unchanged.
            questionText = questionText.replace("{NEWHIRE_NAME}",userFirstName)

        }
this.txtQuestion.text = questionText

        //define count of correct option
        for (choice in  question!!.choices) {
            if(BooleanUtil.toBoolean(choice.is_correct)) {
                correctOptionCount ++
            }
        }


        //define adapter click listener
        val adapterListener = adapterListener()

        //define adapter
        adapter = QuizQuestionsPairsRecyclerAdapter(
            quizActivity,
            this.question!!.choices,
            adapterListener
        )

        recyclerView.adapter = adapter

        //if already done, show forward and next buttons
        if(isFinished()) {
            isScoreCalculated = true
            quizActivity.updateBtnForwardVisibility(true)
            btnNext.visibility = View.VISIBLE
        }

        btnNext.text = StringUtil.getStringForLanguage(quizActivity, quizActivity.getContent().lang, R.string.button_next_2)
        btnNext.setOnClickListener(onBtnNextClick())
    }


    private fun adapterListener(): RecyclerItemClickListener {
        return RecyclerItemClickListener { view, position ->
            val clickedItem = adapter.getItem(position)
            val lastSelectedItems = adapter.getSelectedItems()


            // mark the adapter as clicked
            adapter.isClick = true

            //no item was clicked before
            if(lastSelectedItems == null) {
                clickedItem.isSelected = true
                adapter.notifyItemChanged(position)
                return@RecyclerItemClickListener
            }

            //user clicked on the item he clicked before
            if(lastSelectedItems[0] == clickedItem) {
                clickedItem.isSelected = false
                adapter.notifyItemChanged(position)
                return@RecyclerItemClickListener
            }

            clickedItem.isSelected = true
            val oldSelectedItem = lastSelectedItems[0]

            // A pair is correct when the new item's pairItem is the earlier selection; any other
            // item counts as a wrong answer.
            if(clickedItem.pairItem == oldSelectedItem) {
                adapter.isCorrectAnimation = true
                quizActivity.playSoundCorrect()

                // The finish check runs 900 ms later rather than at once, so the controls appear
                // only after the correct-pair feedback has had time to show.
                recyclerView.postDelayed({
                    if(isFinished()) {
                        quizActivity.updateBtnForwardVisibility(true)
                        AnimationUtil.expand(btnNext, scrollView)
                    }
                }, 900)
            } else {
                adapter.isCorrectAnimation = false
                quizActivity.playSoundIncorrect()
                countWrongAnswer ++
            }

            // Both the new and the earlier item are redrawn, so the adapter can show the pair
            // result on both cells.
            val oldSelectedItemPosition = adapter.allItems.indexOf(oldSelectedItem)
            adapter.notifyItemChanged(position)
            adapter.notifyItemChanged(oldSelectedItemPosition)
        }
    }


    /**
     * Returns true only when every item is disabled, so an empty choice list also counts as
     * finished.
     */
    private fun isFinished(): Boolean {
        for (item in adapter.allItems) {
            if(!item.isDisabled) {
                return false
            }
        }
        return true
    }




    private fun onBtnNextClick(): View.OnClickListener {
        return View.OnClickListener {
            // The guard is set once the score is added, or when the view opens on an already
            // finished question, so the score is not added to the total a second time.
            if(!isScoreCalculated) {

                //handle score for quiz
                val totalScore = quizActivity.holder.scoreForSingleQuestion
                // Each pair is worth the total divided by the number of pairs; for example, a
                // score of 10 with 6 choices gives 3 pairs, or about 3.33 each, and 2 misses leave
                // 10 − 6.67 = 3.33. Five misses would go below zero, so the score is clamped to 0.
                val correctOptionScore = totalScore/(question!!.choices.size/2.toFloat())
                //find the score of this question
                var score = quizActivity.holder.scoreForSingleQuestion - countWrongAnswer * correctOptionScore
                if(score < 0f)
                    score = 0f
                quizActivity.holder.totalScore += score
                isScoreCalculated = true
            }
            quizActivity.goForward()
        }

    }



    /**
     * On each tick the current duration is saved into the question only while it is unscored, so
     * the recorded time stops changing once the score is added.
     */
    private val timerHandler: TimerHandlerModel = TimerHandlerModel(1L, object: TimerListener{
        override fun onTick(currentDuration: Int) {
            if(!isScoreCalculated) {
                question?.durationSeconds = currentDuration
            }
        }
    })

    /**
     * The timer runs only while the fragment is in the foreground: it resumes here and stops in
     * onPause.
     */
    override fun onResume() {
        timerHandler.resumeTimer()
        super.onResume()
    }

    override fun onPause() {
        timerHandler.stopTimer()
        super.onPause()
    }
}
