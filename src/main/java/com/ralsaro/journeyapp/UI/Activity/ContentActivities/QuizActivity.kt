/*
 * Runs a quiz as a series of fragments: an info page, one page per question and a completion page.
 * initializeUI builds the question list in the QuizHolderModel kept on content, rebuilds a saved
 * fragment stack, and derives the page count and the score per question. goForward and
 * onBackPressed move indexPage and currentQuestion together and pick a question fragment by type.
 * Passing the last question or running out of time calls submitAnalytics, which posts the selected
 * answers and score and then refreshes the completion fragment. initializeFinalQuestions must run
 * before anything reads finalQuestions, which later code dereferences with !!.
 */
package com.ralsaro.journeyapp.UI.Activity.ContentActivities

import android.media.MediaPlayer
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.Holders.QuizHolderModel
import com.ralsaro.journeyapp.Models.RequestModels.Quiz.AnswerModel
import com.ralsaro.journeyapp.Models.RequestModels.Quiz.QuizResultQuestionRequestModel
import com.ralsaro.journeyapp.Models.RequestModels.Quiz.QuizResultRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.QuizQuestionChoiceModel
import com.ralsaro.journeyapp.Models.ResultModels.QuizQuestionModel
import com.ralsaro.journeyapp.Models.ResultModels.QuizResultModel
import com.ralsaro.journeyapp.Models.ResultModels.ResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.PostQuizResultTask
import com.ralsaro.journeyapp.UI.Fragment.QuizFragment.QuizCompleteFragment
import com.ralsaro.journeyapp.UI.Fragment.QuizFragment.QuizInfoFragment
import com.ralsaro.journeyapp.UI.Fragment.QuizFragment.QuizQuestionImageFragment
import com.ralsaro.journeyapp.UI.Fragment.QuizFragment.QuizQuestionPairsFragment
import com.ralsaro.journeyapp.UI.Fragment.QuizFragment.QuizQuestionTextFragment
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

import java.util.Collections

class QuizActivity : BaseManagerNewHireActivity() {
    /**
     * Countdown created at most once by startDuration; null means none has been built yet, and
     * restartQuiz and onDestroy set it back to null.
     */
    var timer: CountDownTimer? = null
    /**
     * Same object as content.quizHolder, so progress written here is kept on content; it is
     * assigned in initializeUI and reading it earlier throws.
     */
    lateinit var holder: QuizHolderModel
    /**
     * Lets the anonymous timer and listener objects below reach the activity, since `this` inside
     * them refers to the object itself.
     */
    private val activity: QuizActivity = this@QuizActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getContentDetails()
    }

    /**
     * The holder is created on content only when missing, so a holder already on content keeps its
     * questions, answers and remaining time.
     */
    fun initializeUI() {
        if (this.content.quizHolder == null) {
            this.content.quizHolder = QuizHolderModel()
        }

        this.holder = this.content.quizHolder

        // Must come before the score and page count below, which dereference finalQuestions.
        this.initializeFinalQuestions()

        val hasLastFragmentInstance = !this.content.lastFragmentTag.isNullOrEmpty()
        // With no saved tag the quiz starts on the info page, which is not put on the back stack.
        if (!hasLastFragmentInstance) {

            val fragment = QuizInfoFragment()
            this.replaceFragment(fragment, false)
        }

        // Equal share of 100 per question, e.g. 4 questions give 25f each; skipped for an empty
        // list, where the division would give infinity.
        if (holder.finalQuestions!!.size > 0)
        {
            val score = 100f / holder.finalQuestions!!.size
            holder.scoreForSingleQuestion = score
        }
        // A stored result means the quiz was already finished: the saved tag is forced to the
        // completion page and indexPage moves past the last question page, e.g. 4 questions give
        // indexPage 5.
        if (content.result != null && content.result.size > 0)
        {
            this.content.lastFragmentTag = QuizCompleteFragment::class.java.name

            holder.totalScore = (content.result[0] as ResultModel).score.toFloat()

            holder.indexPage = holder.finalQuestions!!.size + 1
        }

        this.showLastFragmentIfExist()

        // Info page plus questions plus completion page, e.g. 4 questions give 6.
        holder.pageCount = 1 + holder.finalQuestions!!.size + 1

        this.updateProgressUI()
    }

    private fun updateProgressUI() {
        // With 6 pages, indexPage 0 gives 16.67, truncated to 16, and indexPage 5 gives 100.
        val progress = 100f / holder.pageCount * (holder.indexPage + 1)
        super.updateProgressUI(progress.toInt())
    }

    /**
     * indexPage is raised first, and the next question is found from the type of the fragment
     * currently shown.
     */
    override fun goForward() {
        holder.indexPage++
        this.updateBtnForwardVisibility(false)

        val currentFragment: Fragment? = this.getCurrentFragment()

        // From the info page the first question is chosen; with an empty list currentQuestion is
        // left as it was.
        if (currentFragment is QuizInfoFragment
                && holder.finalQuestions!!.size > 0) {
            holder.currentQuestion = holder.finalQuestions!![0]
        } else if (currentFragment is QuizQuestionTextFragment
                || currentFragment is QuizQuestionImageFragment
                || currentFragment is QuizQuestionPairsFragment) {
            val index = this.getCurrentQuestionIndex()
            val lastIndex = holder.finalQuestions!!.size - 1
            // After the last question currentQuestion becomes null, which sends the flow to the
            // completion branch below.
            if (index == lastIndex) {
                holder.currentQuestion = null
            } else {
                holder.currentQuestion = holder.finalQuestions!![index + 1]
            }
        }

        // Only "standard", "image" and "pairs" open a page; any other type opens none, but the
        // timer is still started.
        if (holder.currentQuestion != null) {
            if (holder.currentQuestion!!.type != null) {
                if (holder.currentQuestion!!.type == "standard") {
                    val fragment = QuizQuestionTextFragment()
                    this.replaceFragment(fragment, true)
                }

                if (holder.currentQuestion!!.type == "image") {
                    val fragment = QuizQuestionImageFragment()
                    this.replaceFragment(fragment, true)
                }
                if (holder.currentQuestion!!.type == "pairs") {
                    val fragment = QuizQuestionPairsFragment()
                    this.replaceFragment(fragment, true)
                }
            }

            this.startDuration()
        } else {
            // Results are posted before the completion page is shown; the timer is cancelled but
            // left non-null, so startDuration will not build another.
            this.submitAnalytics()

            val fragment = QuizCompleteFragment()
            this.replaceFragment(fragment, true)

            if (this.timer != null) {
                this.timer!!.cancel()
            }
        }

        this.updateProgressUI()
    }

    private fun startDuration() {

        // A duration of 0 means the quiz is not timed; otherwise it is read as seconds.
        if (activity.content.duration != 0) {

            this.updateDurationVisibility(true)
            // startDuration is called for every question, but only the first call creates the
            // countdown, so it runs across the whole quiz.
            if (this.timer == null) {

                val defaultDuration = activity.content.duration
                // Resumes from the saved remaining time when there is one, e.g. 90 seconds left
                // out of 300 starts a 90,000 ms countdown.
                val startDuration = if (holder.secondsUntilFinished != 0) holder.secondsUntilFinished else defaultDuration

                val onTimerTick = 1000L
                this.timer = object : CountDownTimer((startDuration * 1000).toLong(), onTimerTick) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Integer division drops the remainder, e.g. 89,400 ms is stored as 89
                        // seconds, so a resumed timer can lose part of a second.
                        holder.secondsUntilFinished = (millisUntilFinished / 1000).toInt()
                        Log.i("millisUntilFinished", holder.secondsUntilFinished.toString() + "")
                        val time = StringUtil.getDuration(holder.secondsUntilFinished)
                        Log.i("DURATION", time)
                        activity.updateDurationText(time)
                    }

                    // Time running out shows the completion screen and moves indexPage and
                    // currentQuestion to it.
                    override fun onFinish() {

                        activity.submitAnalytics()

                        holder.currentQuestion = null
                        // pageCount - 1 is the index of the completion page, e.g. 5 of 6.
                        holder.indexPage = holder.pageCount - 1
                        val fragment = QuizCompleteFragment()
                        activity.replaceFragment(fragment, true)
                        activity.updateProgressUI()
                    }
                }
                this.timer!!.start()
            }
        }
    }

    override fun onBackClick(): View.OnClickListener? {
        return View.OnClickListener { this@QuizActivity.onBackPressed() }
    }

    override fun onForwardClick(): View.OnClickListener? {
        return View.OnClickListener { this@QuizActivity.goForward() }
    }

    override fun onCloseClick(): View.OnClickListener? {
        return View.OnClickListener { onClose() }
    }

    /**
     * Closes the activity without posting results.
     */
    private fun onClose() {
        this.getCurrentFragment()
        finish()
    }

    override fun onBackPressed() {
        // Before the base activity is ready there is no holder state to move, so only the default
        // back action runs.
        if (!this.isInitialized) {
            super.onBackPressed()
            return
        }

        val currentFragment: Fragment? = this.getCurrentFragment()
        // On the completion page the repetitive popup may consume back; otherwise back closes the
        // quiz instead of returning to answered questions.
        if (currentFragment is QuizCompleteFragment) {
            currentFragment.repetitivePopupHandler?.let {
                if (it.handleBackPressed()) return
            }
            onClose()
            return
        }

        // indexPage never drops below 0.
        if (holder.indexPage != 0) {
            holder.indexPage--
        }

        if (currentFragment is QuizQuestionTextFragment
                || currentFragment is QuizQuestionImageFragment
                || currentFragment is QuizQuestionPairsFragment) {

            val currentQuestionIndex = this.getCurrentQuestionIndex()
            when {
                // Leaving the first question returns to the info page, so no question is current
                // and the forward button is shown again.
                currentQuestionIndex == 0 -> {
                    holder.currentQuestion = null
                    this.updateBtnForwardVisibility(true)
                }
                else -> holder.currentQuestion = holder.finalQuestions!![currentQuestionIndex - 1]
            }
        }

        this.updateProgressUI()
        // Holder state is moved first; the base back action then changes the displayed fragment.
        super.onBackPressed()
    }

    private fun initializeFinalQuestions() {

        // An existing list is kept as is, so its order is not shuffled again and its answers stay
        // in place.
        if (holder.finalQuestions != null && holder.finalQuestions!!.size > 0) {
            return
        }

        // Repetitive quizzes take questions in the order of repetitive_questionIds; ids with no
        // matching question are skipped. Their order is kept, so the randomize settings below do
        // not apply to them.
        if (content.quiz.quiz_type == "repetitive") {
            holder.isRepetitiveQuiz = true

            holder.finalQuestions = arrayListOf()
            // repetitive_questionIds must be non-null here; a repeated id adds the same question
            // object more than once.
            for (i in content.quiz.repetitive_questionIds!!) {

                var index = 0
                while (index < content.quiz.questions.size) {
                    val quizQuestionModel: QuizQuestionModel = content.quiz.questions[index]
                    val questionId = quizQuestionModel.id
                    if (i != null) {
                        if (questionId == i) {
                            holder.finalQuestions ?: break
                            holder.finalQuestions!!.add(quizQuestionModel)
                            break
                        }
                    }
                    index++
                }
            }
        } else {
            holder.finalQuestions = content.quiz.questions
        }

        if (holder.finalQuestions != null) {
            for (question in holder.finalQuestions) {

                // Every question needs at least one choice, or this index throws.
                val tempChoice = question.choices[0] as QuizQuestionChoiceModel
                if (question.type == "standard") {
                    // A standard question whose first choice has a non-empty image is shown as an
                    // image question.
                    question.type = if (tempChoice.image != null && !TextUtils.isEmpty(tempChoice.image)) "image" else "standard"
                }
                if (question.type == "pairs") {

                    for (choice in question.choices) {
                        // choice_pair_id is read as a Double and truncated, e.g. 7.0 gives 7; the
                        // choice with that id becomes pairItem, and with no match pairItem is left
                        // unchanged.
                        val pairId: Int = (choice.choice_pair_id as Double).toInt()
                        var index = 0
                        while (index < question.choices.size) {
                            val pair = question.choices[index] as QuizQuestionChoiceModel
                            if (pair.id == pairId) {
                                choice.pairItem = pair
                                break
                            }
                            index++
                        }
                    }

                    // Choices of pair questions are always shuffled, whatever the settings say and
                    // even in repetitive quizzes.
                    Collections.shuffle(question.choices)
                }
            }
        }

        // A setting value of 1 turns shuffling on; repetitive quizzes always keep their order.
        if (content.quiz.settings.is_randomize_questions_enabled == 1 && !holder.isRepetitiveQuiz) {
            if (holder.finalQuestions != null) {
                Collections.shuffle(holder.finalQuestions)
            }
        }

        if (content.quiz.settings.is_randomize_choices_enabled == 1 && !holder.isRepetitiveQuiz) {
            if (holder.finalQuestions != null) {
                for (question in holder.finalQuestions) {
                    Collections.shuffle(question.choices)
                }
            }
        }
    }


    /**
     * Rebuilds the stack as info page, then every question up to the saved current one, so back
     * navigation retraces the quiz; returns false when no tag was saved.
     */
    private fun showLastFragmentIfExist(): Boolean {

        val lastFragmentTag = this.content.lastFragmentTag
        if (lastFragmentTag == null || lastFragmentTag.isEmpty())
            return false

        val quizInfoTag = QuizInfoFragment::class.java.name
        if (quizInfoTag == lastFragmentTag) {
            val fragment = QuizInfoFragment()
            this.replaceFragment(fragment, false)
            return true
        } else {
            this.replaceFragment(QuizInfoFragment(), false)

            // Rebuild the back stack up to the saved current question
            val index = holder.finalQuestions!!.indexOf<QuizQuestionModel?>(holder.currentQuestion)
            // indexOf returns -1 when currentQuestion is null or not in the list, so no question
            // pages are added; e.g. index 2 pushes questions 0, 1 and 2 and leaves question 2
            // current.
            var i = 0
            while (i <= index) {

                holder.currentQuestion = holder.finalQuestions!![i]

                if (holder.currentQuestion != null) {
                    if (holder.currentQuestion!!.type != null) {
                        if (holder.currentQuestion!!.type == "standard") {
                            val fragment = QuizQuestionTextFragment()
                            this.replaceFragment(fragment, true)
                        }

                        if (holder.currentQuestion!!.type == "image") {
                            val fragment = QuizQuestionImageFragment()
                            this.replaceFragment(fragment, true)
                        }

                        if (holder.currentQuestion!!.type == "pairs") {
                            val fragment = QuizQuestionPairsFragment()
                            this.replaceFragment(fragment, true)
                        }
                    }
                }

                // Only the first pass creates the timer; later calls find it already set.
                this.startDuration()
                i++
            }

            val quizCompleteTag = QuizCompleteFragment::class.java.name
            // A finished quiz gets the completion page pushed on top of the rebuilt stack.
            if (quizCompleteTag == lastFragmentTag) {
                val fragment = QuizCompleteFragment()
                this.replaceFragment(fragment, true)
            }

            return true
        }
    }


    /**
     * Counts the choices flagged correct, e.g. 2 of 4 choices flagged gives 2.
     */
    fun getCorrectAnswerCount(question: QuizQuestionModel): Int {
        var result = 0
        for (i in 0 until question.choices.size) {
            if (BooleanUtil.toBoolean(((question.choices[i]) as QuizQuestionChoiceModel).is_correct)) {
                result++
            }
        }
        return result
    }


    /**
     * The local result is stored on content before the request, so the completion page has a score
     * at once; the server response later overwrites its fields.
     */
    private fun submitAnalytics() {

        val results: ArrayList<ResultModel> = arrayListOf()
        val result1 = ResultModel()
        result1.score = this.holder.totalScore.toInt()
        results.add(result1)
        this.content.result = results

        val questions: ArrayList<QuizResultQuestionRequestModel> = ArrayList()

        // Falls back to every quiz question when the final list is null or empty.
        val finalQuestions = when {
            this.holder.finalQuestions != null && this.holder.finalQuestions!!.size > 0 -> this.holder.finalQuestions!!
            else -> this.content.quiz.questions
        }

        for (i in finalQuestions.indices) {
            val question = finalQuestions[i]

            val quizQuestionRequestModel = QuizResultQuestionRequestModel()
            quizQuestionRequestModel.id = question.id
            quizQuestionRequestModel.duration = StringUtil.secondsToTimeString(question.durationSeconds)
            quizQuestionRequestModel.answers = arrayListOf()

            // Only selected choices are sent; a question with none is sent with an empty answers
            // list.
            for (answer in question.choices) {
                if (answer.isSelected) {
                    val answerModel = AnswerModel(answer.id)
                    quizQuestionRequestModel.answers.add(answerModel)
                }
            }

            questions.add(quizQuestionRequestModel)
        }

        val quizPostModel = QuizResultRequestModel(content.id, questions)
        quizPostModel.score = this.holder.totalScore.toInt()
        quizPostModel.totalDuration = StringUtil.secondsToTimeString(timerHandler.totalSeconds)
        quizPostModel.journeyItemId = content.journey_item_id

        // Content is marked fully done before analytics are saved and the result is posted.
        this.setContentProgress(100)

        GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid)

        val task = PostQuizResultTask(activity, object : ApiCallListener {
            override fun OnSuccess(`object`: Any) {

                val restQuizModel: QuizResultModel = `object` as QuizResultModel

               showQuizOrRateDialog()

                // This is the ResultModel stored at the top of this method, updated in place with
                // the server's values.
                val quizFragment = content.result[0] as ResultModel
                quizFragment.score = (restQuizModel.data[0] as ResultModel).score
                quizFragment.total_question_count = (restQuizModel.data[0] as ResultModel).total_question_count
                quizFragment.completed_question_count = (restQuizModel.data[0] as ResultModel).completed_question_count

                val fragment: Fragment? = getCurrentFragment()
                // The completion page is refreshed only if it is still on screen when the response
                // arrives.
                if(fragment != null && fragment is QuizCompleteFragment)
                {
                    fragment.updateRepetitiveResults(quizFragment.completed_question_count, quizFragment.total_question_count, quizFragment.score)
                }

            }

            override fun OnError(resultError: BaseResultModel) {
                PopupUtil.showAnBaseErrorPopup(activity, StringUtil.getStringForLanguage(activity, content.lang, R.string.ErrorBaseMessage))
            }
        })
        task.setRequest(quizPostModel)
        task.setToken(SaveLoadUtil.getUser(this).authToken)
        task.start()
    }

    fun playSoundCorrect() {
        // Each call creates its own player, released when playback ends, so repeated calls can
        // overlap.
        val mMediaPlayer = MediaPlayer.create(activity, R.raw.correct_answer)
        mMediaPlayer.setOnCompletionListener { it.release() }
        mMediaPlayer.start()
    }

    fun playSoundIncorrect() {
        val mMediaPlayer = MediaPlayer.create(activity, R.raw.wrong_answer)
        mMediaPlayer.setOnCompletionListener { it.release() }
        mMediaPlayer.start()
    }

    /**
     * Pops every back stack entry and clears answers, score and timer state; the order of
     * questions is kept.
     */
    fun restartQuiz() {
        val supportFragmentManager = activity.supportFragmentManager
        val fragmentCount = supportFragmentManager.backStackEntryCount
        if (fragmentCount > 0) {
            for (i in 0 until fragmentCount) {
                supportFragmentManager.popBackStack()
            }
        }

        for (question in holder.finalQuestions!!) {
            question.durationSeconds = 0
            question.isChecked = false
            for (choice in question.choices) {
                choice.isSelected = false
                choice.isDisabled = false
            }
        }

        holder.totalScore = 0f
        holder.indexPage = 0
        holder.currentQuestion = null

        timer?.cancel()
        // Nulling the timer and the remaining seconds lets the next startDuration begin a fresh
        // countdown from the full duration.
        timer = null
        holder.secondsUntilFinished = 0

        this.updateProgressUI()
    }

    fun getCurrentQuestionIndex():Int{
        // Returns -1 when no question is current.
        return holder.finalQuestions!!.indexOf<QuizQuestionModel?>(this.holder.currentQuestion)
    }

    fun getCurrentQuestion():QuizQuestionModel{
        // Throws if no question is current, so it is only valid while a question page is showing.
        return this.holder.currentQuestion!!
    }

    fun isShowCorrectAnswerEnabled():Boolean{
        // Missing settings count as showing correct answers.
        if(this.content.quiz.settings == null)
            return true
        return BooleanUtil.toBoolean(this.content.quiz.settings.is_show_correct_answers_enabled)
    }

    override fun onDestroy() {
        // Cancelling stops further ticks from writing to a destroyed activity.
        if(timer != null){
            timer?.cancel()
        }
        timer = null
        super.onDestroy()
    }
}
