/*
 * Builds the end-of-quiz screen inside QuizActivity from the activity's content and holder. It
 * hides the activity's timer and forward button, fills labels in the content's language, colours
 * the result panel by total score, and hands the retake and close buttons to the activity. For
 * repetitive quizzes it adds a panel showing completed questions and average score. That panel is
 * filled at once from the first stored result, or else shows a loading state until
 * updateRepetitiveResults is called. The lateinit views exist only after onCreateView, so that
 * public method must not run earlier.
 */
package com.ralsaro.journeyapp.UI.Fragment.QuizFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.QuizActivity
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.RepetitivePopupHandler
import com.ralsaro.journeyapp.Utils.StringUtil

class QuizCompleteFragment  : Fragment() {
    private lateinit var activity: QuizActivity
    /**
     * Created only when the quiz type is repetitive, and left null for every other quiz.
     */
    var repetitivePopupHandler: RepetitivePopupHandler? = null

    private lateinit var pnlLoadingRepetitive: View

    private lateinit var txtYourScore: TextView
    private lateinit var txtScore: TextView
    private lateinit var pnlResult: View
    private lateinit var btnRetake: TextView
    private lateinit var btnClose: TextView

    private lateinit var pnlRepetitive: View
    private lateinit var pnlRepetitiveResults: View
    private lateinit var txtCompletedQuestions: TextView
    private lateinit var txtAverageScore: TextView

    private lateinit var txtTodayQuizCompleted: TextView
    private lateinit var txtCompletedQuestionsTitle: TextView
    private lateinit var txtAverageScoreTitle: TextView

    private lateinit var progressCompletedQuestions: ProgressBar
    private lateinit var progressScoreAverage: ProgressBar

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than QuizActivity.
        activity = getActivity() as QuizActivity

        val view = inflater.inflate(
            R.layout.fragment_quiz_complete, container, false
        )

        // Link UI

        txtYourScore = view.findViewById(R.id.txtYourScore)
        txtScore = view.findViewById(R.id.txtScore)
        pnlResult = view.findViewById(R.id.pnlResult)
        btnRetake = view.findViewById(R.id.btnRetake)
        btnClose = view.findViewById(R.id.btnClose)

        pnlRepetitive = view.findViewById(R.id.pnlRepetitive)
        pnlRepetitiveResults = view.findViewById(R.id.pnlRepetitiveResults)
        txtCompletedQuestions = view.findViewById(R.id.txtCompletedQuestions)
        txtAverageScore = view.findViewById(R.id.txtAverageScore)

        txtTodayQuizCompleted = view.findViewById(R.id.txtTodayQuizCompleted)
        txtCompletedQuestionsTitle = view.findViewById(R.id.txtCompletedQuestionsTitle)
        txtAverageScoreTitle = view.findViewById(R.id.txtAverageScoreTitle)

        progressCompletedQuestions = view.findViewById(R.id.progressCompletedQuestions)
        progressScoreAverage = view.findViewById(R.id.progressScoreAverage)
        pnlLoadingRepetitive = view.findViewById(R.id.pnlLoadingRepetitive)

        initializeUI(view)

        return view
    }

    private fun initializeUI (view: View){
        activity.updateDurationVisibility(false)
        activity.updateBtnForwardVisibility(false)

        // Overwritten by each branch below before it is used on the score texts.
        var color = 0;

        txtTodayQuizCompleted.text = StringUtil.getStringForLanguage(activity, activity.content.lang,R.string.repetitive_todays_complated)
        txtYourScore.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.score_info)
        txtCompletedQuestionsTitle.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.repetitive_completed_questions)
        txtAverageScoreTitle.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.repetitive_average_score)

        btnClose.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Close)
        btnRetake.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Retake)

        // Three bands, checked from the top: 70 or more is happy, 50 up to below 70 is neutral,
        // and anything lower is sad. For example, 65 fails the first test and passes the second.
        if (activity.holder.totalScore >= 70) {
            color = ContextCompat.getColor(activity, R.color.text_quiz_result_happy)
            pnlResult.setBackgroundResource(R.drawable.background_quiz_happy)
        }
        else if (activity.holder.totalScore >= 50) {
            color = ContextCompat.getColor(activity, R.color.text_quiz_result_neutral)
            pnlResult.setBackgroundResource(R.drawable.background_quiz_neutral)
        }
        else {
            color = ContextCompat.getColor(activity, R.color.text_quiz_result_sad)
            pnlResult.setBackgroundResource(R.drawable.background_quiz_sad)
        }

        txtScore.setTextColor(color)
        txtYourScore.setTextColor(color)
        // The escaped %% prints a literal percent sign, and toInt drops any fractional part. So a
        // total of 85 is shown as 85%.
        txtScore.text = String.format("%1\$s%%", activity.holder.totalScore.toInt())


        // Only the visibility changes here; the click listener below is still attached to the
        // hidden button.
        if (!BooleanUtil.toBoolean(activity.content.quiz.settings.is_retake_enabled))
            btnRetake.visibility = View.GONE

        btnRetake.setOnClickListener(onBtnRetakeClick());
        btnClose.setOnClickListener(onBtnCloseClick());

        if (activity.content.quiz.quiz_type == "repetitive") {
            // Built with this fragment's child fragment manager and root view, so it is tied to
            // this fragment's lifetime.
            repetitivePopupHandler = RepetitivePopupHandler(context, activity.content.lang, childFragmentManager, view)

            pnlRepetitive.visibility = View.VISIBLE

            // Only the first entry of the result list is read; any further entries are ignored.
            if (activity.content.result != null && activity.content.result.size > 0) {
                pnlLoadingRepetitive.visibility = View.GONE

                val result = activity.content.result[0]
                updateRepetitiveResults(result.completed_question_count, result.total_question_count, result.score)
            }
            else {
                // The results panel stays hidden until a caller supplies numbers through
                // updateRepetitiveResults.
                pnlLoadingRepetitive.visibility = View.VISIBLE
                pnlRepetitiveResults.visibility = View.GONE
            }
        }
        else
        {
            pnlRepetitive.visibility = View.GONE
        }
    }

    /**
     * Swaps the loading panel for the results, whether it is called from initializeUI or from
     * outside. For example, 7, 10 and 80 show 7/10 and 80%, with the first bar at 7 of 10 and the
     * second at 80 of 100.
     */
    fun updateRepetitiveResults(countCompletedQuestions: Int, countTotalQuestions: Int, scoreAverage: Int) {
        pnlLoadingRepetitive.visibility = View.GONE
        pnlRepetitiveResults.visibility = View.VISIBLE

        val progress = "$countCompletedQuestions/$countTotalQuestions"
        txtCompletedQuestions.text = progress

        val average = "$scoreAverage%"
        txtAverageScore.text = average

        // Max is set before progress because ProgressBar clamps progress to the current max.
        // Reversing the order could cut the value off at an older, smaller max.
        progressCompletedQuestions.max = countTotalQuestions
        progressCompletedQuestions.progress = countCompletedQuestions

        progressScoreAverage.max = 100
        progressScoreAverage.progress = scoreAverage.toInt()
    }

    /**
     * Delegates entirely to the activity, which owns restarting the quiz.
     */
    private fun onBtnRetakeClick () : View.OnClickListener {
        return View.OnClickListener {
            activity.restartQuiz()
        }
    }

    /**
     * Ends the hosting activity, which removes this fragment along with it.
     */
    private fun onBtnCloseClick () : View.OnClickListener {
        return View.OnClickListener {
            activity.finish()
        }
    }
}
