/*
 * Serializable mutable quiz state covering page position, the current and final questions, scores
 * and remaining seconds, all zero, false or null until set.
 */
package com.ralsaro.journeyapp.Models.Holders

import com.ralsaro.journeyapp.Models.ResultModels.QuizQuestionModel

import java.io.Serializable
import java.util.ArrayList

class QuizHolderModel : Serializable {
    var pageCount: Int = 0
    var indexPage: Int = 0
    var currentQuestion: QuizQuestionModel? = null
    var finalQuestions: ArrayList<QuizQuestionModel>? = null
    var scoreForSingleQuestion: Float = 0F
    var totalScore: Float = 0F
    var secondsUntilFinished: Int = 0
    var isRepetitiveQuiz: Boolean = false
}
