/*
 * Serializable paging state for a content request, starting on page 0 of 1 with all questions
 * marked completed.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Request

import java.io.Serializable

class RequestContentHolderModel : Serializable {
    var indexPage: Int = 0
    var totalPageCount = 1
    var isAllQuestionsCompleted = true
}
