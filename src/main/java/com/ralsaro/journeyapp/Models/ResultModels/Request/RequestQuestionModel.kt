/*
 * Serializable data-class question of a content request, where answer is the only var and equality
 * covers all seven fields.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Request

import java.io.Serializable
import java.util.ArrayList

data class RequestQuestionModel(
        val id: Int,
        val question: String,
        val sub_text: String?,
        val type: String,
        val options: RequestQuestionOptionModel,
        var answer: String?,
        val files : ArrayList<String>?
) : Serializable
