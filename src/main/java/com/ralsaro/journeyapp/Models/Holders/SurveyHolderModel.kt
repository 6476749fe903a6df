/*
 * Serializable mutable survey state: page position, question list, current question and the
 * sequence of question indexes.
 */
package com.ralsaro.journeyapp.Models.Holders

import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionModel

import java.io.Serializable
import java.util.ArrayList

class SurveyHolderModel : Serializable {
    var totalPageCount: Int = 1
    var indexPage: Int = 0
    var finalQuestions: ArrayList<SurveyQuestionModel>? = null
    var currentQuestion: SurveyQuestionModel? = null
    /**
     * Starts as an empty list rather than null, so indexes can be appended without a null check.
     */
    var indexesQuestionFlow: ArrayList<Int> = arrayListOf()
    var isSurveyCompleted = false
    var idForQuestionIndicator: Int = 0
    var indexLastQuestion: Int = 0
}
