/*
 * Serializable data class that pairs a request id with its list of questions.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Request

import java.io.Serializable
import java.util.ArrayList

data class RequestResultModel(
        val id: Int,
        val questions: ArrayList<RequestQuestionModel>
) : Serializable
