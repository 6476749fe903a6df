/*
 * Runs a survey as a sequence of fragment pages: an info page, an optional development-plan page,
 * one page per visited question and a completion page. initializeUI must run first, because it
 * binds the lateinit holder that every other method reads. It flattens the survey into
 * finalQuestions, sizes the page count and restores the last shown page. goForward and
 * onBackPressed then move through the pages while keeping the shared SurveyHolderModel in step:
 * currentQuestion, indexPage, indexesQuestionFlow and idForQuestionIndicator. Branching follows
 * next_question_id values, and leaving the last question posts every answer once through
 * PostSurveyResultTask.
 */
package com.ralsaro.journeyapp.UI.Activity.ContentActivities

import android.os.Bundle
import android.view.View

import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.Holders.SurveyHolderModel
import com.ralsaro.journeyapp.Models.RequestModels.Quiz.AnswerModel
import com.ralsaro.journeyapp.Models.RequestModels.Survey.SurveyResultQuestionRequestModel
import com.ralsaro.journeyapp.Models.RequestModels.Survey.SurveyResultRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.Content.DynamicDataModel
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionChoiceModel
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.PostSurveyResultTask
import com.ralsaro.journeyapp.UI.Fragment.SurveyFragment.SurveyCompleteFragment
import com.ralsaro.journeyapp.UI.Fragment.SurveyFragment.SurveyDevPlanFragment
import com.ralsaro.journeyapp.UI.Fragment.SurveyFragment.SurveyInfoFragment
import com.ralsaro.journeyapp.UI.Fragment.SurveyFragment.SurveyQuestionCalendarFragment
import com.ralsaro.journeyapp.UI.Fragment.SurveyFragment.SurveyQuestionInputFragment
import com.ralsaro.journeyapp.UI.Fragment.SurveyFragment.SurveyQuestionRateImageFragment
import com.ralsaro.journeyapp.UI.Fragment.SurveyFragment.SurveyQuestionRateTextFragment
import com.ralsaro.journeyapp.UI.Fragment.SurveyFragment.SurveyQuestionTextFragment
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.CalendarUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class SurveyActivity : BaseManagerNewHireActivity() {

    private lateinit var btnBug: View
    /**
     * Kept so that code inside helper methods can reach content through the activity, as
     * formatCalendarQuestionChoices does for the language.
     */
    private val activity = this

    /**
     * Bound in initializeUI to the holder stored on content, so any state written here also stays
     * on content.
     */
    lateinit var holder: SurveyHolderModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        btnBug = findViewById(R.id.btnBug)
        // initializeUI is not called from here, and holder cannot be read until it has run.
        getContentDetails()
    }

    fun initializeUI() {
        // The holder already on content is reused when one exists. A reopened survey therefore
        // keeps its questions, answers and position.
        if (content.surveyHolder == null) {
            content.surveyHolder = SurveyHolderModel()
        }
        holder = content.surveyHolder

        // Marking the survey completed makes submitAnalytics return early, so results are not
        // posted again for content that is already at least 85 percent done.
        if (content.progress >= 85)
            holder.isSurveyCompleted = true

        initializeFinalQuestions()

        // Two pages are added for the info page and the completion page, plus one for a
        // development plan. For example, 5 questions with a plan give 8 pages.
        holder.totalPageCount = holder.finalQuestions!!.size + 2
        if (content.dev_plan != null)
            holder.totalPageCount = holder.totalPageCount + 1

        // A false result means nothing was restored, so the survey starts on the info page. This
        // includes a saved completion or info tag, which only set indexPage before returning
        // false.
        val showLastFragment = showLastFragmentIfExist()
        if (!showLastFragment) {
            replaceFragment(SurveyInfoFragment(), false)
            holder.indexPage = 0
        }

        updateProgressUI()

        btnBug.setOnClickListener(onBtnBugClick())

        super.onResume()
    }

    override fun goForward() {

        // The page index moves first, and the fragment inspected next is still the page being
        // left, not the new one.
        holder.indexPage = holder.indexPage + 1

        updateBtnForwardVisibility(false)

        val fragment = getCurrentFragment()
        // From the info page a development plan is shown before any question. Otherwise question 0
        // starts, and its index opens indexesQuestionFlow, the ordered list of visited positions.
        if (fragment is SurveyInfoFragment) {
            if (content.dev_plan != null) {
                replaceFragment(SurveyDevPlanFragment(), false)
                updateProgressUI()
                return
            }
            holder.currentQuestion = holder.finalQuestions!![0]
            holder.indexesQuestionFlow.add(0)
        } else if (fragment is SurveyDevPlanFragment) {
            holder.currentQuestion = holder.finalQuestions!![0]
            holder.indexesQuestionFlow.add(0)
        } else if (fragment is SurveyQuestionInputFragment
            || fragment is SurveyQuestionTextFragment
            || fragment is SurveyQuestionRateTextFragment
            || fragment is SurveyQuestionRateImageFragment
            || fragment is SurveyQuestionCalendarFragment
        ) {
            // indexLastQuestion is saved so that going back from the completion page returns to
            // this question. In the other branch, indexPrevQuestion records where back should
            // lead.
            val currentQuestionPos = currentQuestionPos
            if (isCurrentLastQuestion) {
                holder.currentQuestion = null
                holder.indexLastQuestion = currentQuestionPos
            } else {
                val nextPosToGo = nextQuestionIndex
                holder.currentQuestion = holder.finalQuestions!![nextPosToGo]
                holder.currentQuestion!!.indexPrevQuestion = currentQuestionPos
                holder.indexesQuestionFlow.add(nextPosToGo)
            }
        }

        // The page type follows the question type: text input, single or multiple choice, rating
        // by number or by image, or a day picker. A null or unrecognized type replaces no
        // fragment, even though indexPage has already advanced.
        if (holder.currentQuestion != null) {
            if (holder.currentQuestion!!.type != null) {
                if (holder.currentQuestion!!.type == "text") {
                    holder.idForQuestionIndicator = holder.idForQuestionIndicator + 1
                    replaceFragment(SurveyQuestionInputFragment(), true)
                } else if (holder.currentQuestion!!.type == "single-choice"
                    || holder.currentQuestion!!.type == "multiple-choice"
                ) {
                    holder.idForQuestionIndicator = holder.idForQuestionIndicator + 1
                    replaceFragment(SurveyQuestionTextFragment(), true)
                } else if (holder.currentQuestion!!.type == "rating") {
                    if (holder.currentQuestion!!.options.shape == "number") {
                        holder.idForQuestionIndicator = holder.idForQuestionIndicator + 1
                        replaceFragment(SurveyQuestionRateTextFragment(), true)
                    } else {
                        holder.idForQuestionIndicator = holder.idForQuestionIndicator + 1
                        replaceFragment(SurveyQuestionRateImageFragment(), true)
                    }
                } else if (holder.currentQuestion!!.type == "day_picker") {
                    holder.idForQuestionIndicator = holder.idForQuestionIndicator + 1
                    replaceFragment(SurveyQuestionCalendarFragment(), true)
                }
            }
        } else {
            // A null currentQuestion at this point means the last question was left, so results
            // are posted before the completion page is shown.
            submitAnalytics()
            replaceFragment(SurveyCompleteFragment(), true)
        }

        updateProgressUI()
    }

    private val isCurrentLastQuestion: Boolean
        get() {
            val currentQuestionPos = currentQuestionPos
            val currentQuestion = currentQuestion
            val selectedChoice = getSelectedChoice(currentQuestion)
            // A question-level next_question_id decides on its own: the question is last only when
            // that id is -1, even at the final position of the list.
            if (currentQuestion.options != null && currentQuestion.options.next_question_id != null) {
                val nextPosToGo = currentQuestion.options.next_question_id
                return nextPosToGo != null && nextPosToGo == -1
            }
            val selectedChoice1 = getSelectedChoice(currentQuestion)
            // With no question-level id, the final list position ends the survey. So does a first
            // selected choice whose next_question_id is -1.
            if (currentQuestionPos == holder.finalQuestions!!.size - 1) {
                return true
            }
            if (selectedChoice1 != null && selectedChoice1.options != null && selectedChoice1.options.next_question_id != null) {
                val nextPosToGo = selectedChoice1.options.next_question_id
                if (nextPosToGo != null && nextPosToGo == -1) {
                    return true
                }
            }
            return false
        }

    private val nextQuestionIndex: Int
        get() {
            val currentQuestionPos = currentQuestionPos
            val currentQuestion = currentQuestion
            val selectedChoice = getSelectedChoice(currentQuestion)
            val nextPosToGo: Int?
            if (currentQuestion.options != null && currentQuestion.options.next_question_id != null) {
                nextPosToGo = currentQuestion.options.next_question_id
            } else if (selectedChoice != null && selectedChoice.options != null && selectedChoice.options.next_question_id != null) {
                nextPosToGo = selectedChoice.options.next_question_id
            } else {
                return currentQuestionPos + 1
            }
            val indexQuestion = getQuestionIndexById(nextPosToGo)
            return indexQuestion ?: (currentQuestionPos + 1)
        }

    /**
     * Returns the first selected choice in list order, so for a multiple-choice question only the
     * earliest selection steers branching. Throws if choices is null.
     */
    private fun getSelectedChoice(question: SurveyQuestionModel): SurveyQuestionChoiceModel? {
        for (p in 0 until question.choices.size) {
            val currentChoice = question.choices[p] as SurveyQuestionChoiceModel
            if (currentChoice.isSelected) {
                return currentChoice
            }
        }
        return null
    }

    /**
     * Returns the first position whose id matches. Clones made from one dynamic question share an
     * id, so a jump always lands on the first clone.
     */
    private fun getQuestionIndexById(id: Int): Int? {
        var p = 0
        while (p < holder.finalQuestions!!.size) {
            val question = holder.finalQuestions!![p]
            if (question.id == id) {
                return holder.finalQuestions!!.indexOf(question)
            }
            p++
        }
        return null
    }

    override fun onBackPressed() {
        // Until the survey is set up there is no page state to rewind, so plain back handling
        // applies.
        if (!isInitialized()) {
            super.onBackPressed()
            return
        }

        // indexPage never goes below 0.
        if (holder.indexPage != 0) {
            holder.indexPage = holder.indexPage - 1
        }
        val fragment = getCurrentFragment()
        if (fragment is SurveyCompleteFragment) {
            // Leaving the completion page restores the question that ended the survey, so progress
            // and back navigation continue from it.
            holder.currentQuestion = holder.finalQuestions!![holder.indexLastQuestion]
        } else if (fragment is SurveyQuestionInputFragment
            || fragment is SurveyQuestionTextFragment
            || fragment is SurveyQuestionRateTextFragment
            || fragment is SurveyQuestionRateImageFragment
            || fragment is SurveyQuestionCalendarFragment
        ) {
            val currentQuestionPos = currentQuestionPos

            // Only the first occurrence of the current position is removed from the visited flow,
            // which keeps the progress calculation in step with the pages left.
            var p = 0
            while (p < holder.indexesQuestionFlow.size) {
                val pos = holder.indexesQuestionFlow[p] as Int
                if (pos == currentQuestionPos) {
                    holder.indexesQuestionFlow.removeAt(p)
                    break
                }
                p++
            }

            // An indexPrevQuestion of -1 means no earlier question was recorded, so back leads to
            // the info or plan page. No question is current there, and the forward button is shown
            // again.
            if (currentQuestion.indexPrevQuestion == -1) {
                holder.idForQuestionIndicator = holder.idForQuestionIndicator - 1
                holder.currentQuestion = null
                updateBtnForwardVisibility(true)
            } else {
                holder.idForQuestionIndicator = holder.idForQuestionIndicator - 1
                val indexPrevQuestion = currentQuestion.indexPrevQuestion
                holder.currentQuestion = holder.finalQuestions!![indexPrevQuestion]
            }
        }
        updateProgressUI()
        // State is rewound before the base back handling so that the page it returns to sees the
        // earlier question.
        super.onBackPressed()
    }

    /**
     * Rebuilds the page stack from content.lastFragmentTag, the class name of the last page shown.
     * It returns true when pages were placed, and false when the caller should show the info page.
     */
    private fun showLastFragmentIfExist(): Boolean {
        val fragmentName = content.lastFragmentTag
        if (fragmentName != null && fragmentName.length > 0) {
            if (SurveyCompleteFragment::class.java.name == fragmentName) {
                holder.indexPage = holder.totalPageCount
                return false
            } else if (SurveyInfoFragment::class.java.name == fragmentName) {
                holder.indexPage = 0
                return false
            } else if (SurveyDevPlanFragment::class.java.name == fragmentName) {
                // The info page is placed under the plan page so that back from the plan returns
                // to it.
                replaceFragment(SurveyInfoFragment(), false)
                replaceFragment(SurveyDevPlanFragment(), true)
                return true
            } else {
                replaceFragment(SurveyInfoFragment(), false)
                // A saved question page with no current question stops at the info page. It
                // returns true so that the caller keeps the stored indexPage.
                if (holder.currentQuestion == null)
                    return true

                // Every visited question is replayed in order, each on its own page, so back steps
                // through them again. currentQuestion ends on the last visited entry.
                val sizeFlow = holder.indexesQuestionFlow.size
                if (sizeFlow > 0) {
                    var p = 0
                    while (true) {
                        val pos = holder.indexesQuestionFlow[p] as Int

                        holder.currentQuestion = holder.finalQuestions!![pos]

                        if (holder.currentQuestion!!.type != null) {
                            if (holder.currentQuestion!!.type == "text") {
                                replaceFragment(SurveyQuestionInputFragment(), true)
                            } else if (holder.currentQuestion!!.type == "single-choice"
                                || holder.currentQuestion!!.type == "multiple-choice"
                            ) {
                                replaceFragment(SurveyQuestionTextFragment(), true)
                            } else if (holder.currentQuestion!!.type == "rating") {
                                if (holder.currentQuestion!!.options.shape == "number") {
                                    replaceFragment(SurveyQuestionRateTextFragment(), true)
                                } else {
                                    replaceFragment(SurveyQuestionRateImageFragment(), true)
                                }
                            } else if (holder.currentQuestion!!.type == "day_picker") {
                                replaceFragment(SurveyQuestionCalendarFragment(), true)
                            }
                        }
                        p++

                        if (p >= sizeFlow) {
                            break
                        }
                    }
                    return true
                }
            }
        } else {
            return false
        }
        // Reached when the flow is empty, leaving only the info page in place.
        return true
    }

    private fun updateProgressUI() {
        // With no current question past the info and plan pages, the survey is on its completion
        // page, which shows full progress.
        if (holder.currentQuestion == null && holder.indexPage != 0 && holder.indexPage != 1) {
            super.updateProgressUI(100)
            return
        }

        // Questions skipped by branching are added in, measured as the last visited position plus
        // one minus the count visited. For example, with 8 pages, flow [0,1,4] and indexPage 4,
        // the skip is 2, giving 12.5 × 7 = 87.
        val onePercentProgressIndexUnit = 100f / holder.totalPageCount
        val progressIndex = if (holder.indexesQuestionFlow.size == 0) {
            0
        } else {
            holder.indexesQuestionFlow[holder.indexesQuestionFlow.size - 1] as Int + 1 - holder.indexesQuestionFlow.size
        }
        super.updateProgressUI(((onePercentProgressIndexUnit * (holder.indexPage + 1 + progressIndex)).toInt()))
    }

    override fun onBackClick() = View.OnClickListener { onBackPressed() }

    override fun onForwardClick() = View.OnClickListener { goForward() }

    /**
     * Closing finishes the activity without posting results or changing holder state.
     */
    override fun onCloseClick() = View.OnClickListener {
        getCurrentFragment()
        finish()
    }

    /**
     * Found by equality in finalQuestions. The result is -1 if the current question is not in the
     * list.
     */
    val currentQuestionPos: Int
        get() = holder.finalQuestions!!.indexOf<SurveyQuestionModel?>(holder.currentQuestion)

    /**
     * Throws when no question is current, so it is only used while a question page is shown.
     */
    val currentQuestion: SurveyQuestionModel
        get() = holder.currentQuestion!!

    private fun initializeFinalQuestions() {
        // The list is built only once. A resumed holder keeps its list, with the answers and
        // choices already stored in it.
        if (holder.finalQuestions == null || holder.finalQuestions!!.size == 0) {
            holder.finalQuestions = ArrayList()
            for (item in content.survey.questions as List<SurveyQuestionModel>) {
                // A dynamic question becomes one clone per non-null data entry under its
                // dynamic_key, with the key replaced in the question and sub-text. For example,
                // data of two names gives two questions. If no data matches, the question is left
                // out.
                if (item.options != null && item.options.has_dynamic_data == 1) {
                    if (content.options.dynamic_data != null && content.options.dynamic_data.size != 0) {

                        for (dataItem in content.options.dynamic_data as List<DynamicDataModel>) {
                            if (dataItem.key == item.options.dynamic_key) {
                                if (dataItem.data != null && dataItem.data.size != 0) {
                                    for (dynamicData in dataItem.data) {
                                        if (dynamicData != null) {
                                            val clonedItem = item.clone()
                                            clonedItem.question = clonedItem.question.replace(
                                                clonedItem.options.dynamic_key,
                                                dynamicData, false
                                            )
                                            if (clonedItem.sub_text != null) {
                                                clonedItem.sub_text = clonedItem.sub_text.replace(
                                                    clonedItem.options.dynamic_key,
                                                    dynamicData,
                                                    false
                                                )
                                            }
                                            holder.finalQuestions!!.add(clonedItem)
                                            // The clone gets its own list, so each holds its dates once.
                                            clonedItem.choices = item.choices?.let { ArrayList(it) }
                                            formatCalendarQuestionChoices(clonedItem)
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Plain questions are added as they are. Any stored day-picker answer is then
                    // turned into selected choices.
                    holder.finalQuestions!!.add(item)
                    formatCalendarQuestionChoices(item)
                }
            }

            // Replacement texts run after expansion, so clones and plain questions both get them.
            // Only the keys that each question or choice lists are replaced, with case-sensitive
            // matching.
            if (content.options != null && content.options.replacement_texts != null) {
                for (item in holder.finalQuestions as List<SurveyQuestionModel>) {
                    if (item.options != null && item.options.replacement_text_keys != null) {
                        for (key in item.options.replacement_text_keys) {
                            for (replacementText in content.options.replacement_texts) {
                                if (replacementText.key == key) {
                                    item.question = item.question.replace(
                                        key, replacementText.value,
                                        false
                                    )
                                }
                            }
                        }
                    }
                    if (item.choices != null) {
                        for (choice in item.choices as List<SurveyQuestionChoiceModel>) {
                            if (choice.options != null && choice.options.replacement_text_keys != null) {
                                for (key in choice.options.replacement_text_keys) {
                                    for (replacementText in content.options.replacement_texts) {
                                        if (replacementText.key.equals(key)) {
                                            choice.choice_text = choice.choice_text.replace(
                                                key, replacementText.value,
                                                false
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns a stored comma-separated day-picker answer of year-month-day parts into selected
     * choices, which are appended to the question's choices. A part with fewer than three pieces,
     * or with non-numeric pieces, throws.
     */
    private fun formatCalendarQuestionChoices(item: SurveyQuestionModel) {
        if (item.type == "day_picker" && item.answer != null && item.answer.length > 0) {
            var finalText = ""
            val choiceModels = item.answer.split(",")
            for (p in choiceModels.indices) {
                val choice = SurveyQuestionChoiceModel()
                val dateComponents = choiceModels[p].split("-")
                val year = dateComponents[0]
                val month = dateComponents[1]
                val day = dateComponents[2]
                choice.isSelected = true
                // The date is rebuilt in the same year-month-day form so that submitAnalytics can
                // send it back unchanged.
                choice.textDateForBackend = year + "-" + month + "-" + day
                val dayName = CalendarUtil.getFullDayName(
                    Integer.valueOf(day),
                    Integer.valueOf(month),
                    Integer.valueOf(year)
                )
                // The stored month is zero-based, as the picker gives it; it is shown one-based.
                val shownMonth = Integer.valueOf(month) + 1
                if (activity.content.lang.equals("tr")) {
                    finalText =
                        day + "." + shownMonth + "." + year + " " + dayName
                } else {
                    finalText = day + "." + shownMonth + "." + year + " " + dayName
                }
                choice.choice_text = finalText
                item.choices.add(choice)
            }
        }
    }

    /**
     * Posts results only once. The completed flag is set on success, or at load time by high
     * progress.
     */
    private fun submitAnalytics() {
        if (holder.isSurveyCompleted)
            return

        var answer: String?
        val requestModel = SurveyResultRequestModel()
        requestModel.contentId = content.id
        requestModel.journeyItemId = content.journey_item_id
        requestModel.questions = ArrayList()
        requestModel.totalDuration = StringUtil.secondsToTimeString(timerHandler.totalSeconds)

        requestModel.questions = ArrayList()

        // Every question in finalQuestions is sent, including questions that branching skipped.
        for (item in holder.finalQuestions as List<SurveyQuestionModel>) {
            val questionsItem = SurveyResultQuestionRequestModel()
            requestModel.questions.add(questionsItem)
            questionsItem.id = item.id
            questionsItem.duration = StringUtil.secondsToTimeString(item.durationSeconds)

            if (item.type == "single-choice" || item.type == "multiple-choice") {
                questionsItem.answers = ArrayList()
                for (choice in item.choices as List<SurveyQuestionChoiceModel>) {
                    if (choice.isSelected) {
                        val answersItem = AnswerModel(choice.id)
                        questionsItem.answers.add(answersItem)
                    }
                    // When the question allows an "other" option, the last choice is treated as
                    // that option. Its text, if it is selected and non-empty, is sent as the
                    // answer.
                    val option =
                        BooleanUtil.toBoolean(item.options.has_other_option) && (item.choices[item.choices.size - 1] as SurveyQuestionChoiceModel).isSelected
                    if (option && (item.choices[item.choices.size - 1] as SurveyQuestionChoiceModel).otherText != null && (item.choices[item.choices.size - 1] as SurveyQuestionChoiceModel).otherText.length > 0) {
                        questionsItem.answer =
                            (item.choices[item.choices.size - 1] as SurveyQuestionChoiceModel).otherText
                    }
                }
            } else if (item.type == "rating") {
                // If several rating choices are selected, the last one in the list is sent.
                for (choice in item.choices as List<SurveyQuestionChoiceModel>) {
                    if (choice.isSelected) {
                        answer = choice.choice_text
                        questionsItem.answer = answer
                    }
                }
            } else if (item.type == "text") {
                answer = item.inputText
                questionsItem.answer = answer
            } else if (item.type == "day_picker") {
                // A selected first choice is sent by id. Otherwise the backend dates of choices 1
                // through size minus 2 are joined with commas. For example, 5 choices send
                // positions 1, 2 and 3.
                if ((item.choices.get(0) as SurveyQuestionChoiceModel).isSelected) {
                    questionsItem.answers = ArrayList()
                    questionsItem.answers.add(AnswerModel((item.choices.get(0) as SurveyQuestionChoiceModel).id))
                } else {
                    var finalText = ""
                    for (p in 1 until item.choices.size - 1) {
                        val model = (item.choices[p] as SurveyQuestionChoiceModel)
                        finalText += (if (p == 1) "" else ",") + model.textDateForBackend
                    }
                    questionsItem.answer = finalText
                }
            }

            // Dynamic clones carry their dynamic_key so that each answer can be told apart from
            // the others made from the same question.
            if (item.options != null) {
                if (BooleanUtil.toBoolean(item.options.has_dynamic_data)) {
                    questionsItem.dynamic_Text = item.options.dynamic_key
                }
            }
        }

        // Progress is set to full and analytics are saved before the request starts, so this
        // happens even if posting fails.
        setContentProgress(100)
        GeneralUtil.saveAnalytics(
            this@SurveyActivity,
            content, progress, timerHandler, sessionUuid
        )

        PostSurveyResultTask(
            this@SurveyActivity,
            object : ApiCallListener {
                override fun OnSuccess(res: Any) {
                    holder.isSurveyCompleted = true
                    showQuizOrRateDialog()
                }

                // On error the completed flag stays false, so reaching the end again posts once
                // more.
                override fun OnError(result: BaseResultModel) {
                    PopupUtil.showAnBaseErrorPopup(this@SurveyActivity, StringUtil.getStringForLanguage(this@SurveyActivity, content.lang, R.string.ErrorBaseMessage))
                }
            }).apply {
            setRequest(requestModel)
            setToken(SaveLoadUtil.getUser(this@SurveyActivity).authToken)
        }.start()
    }
}
