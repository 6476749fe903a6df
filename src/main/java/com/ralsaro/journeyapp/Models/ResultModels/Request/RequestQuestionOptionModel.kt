/*
 * Serializable data class that gives a question's format and input type as strings.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Request

import java.io.Serializable

data class RequestQuestionOptionModel(val format: String,
                          val input_type: String
) : Serializable
