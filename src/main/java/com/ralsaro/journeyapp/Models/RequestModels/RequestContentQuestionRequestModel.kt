/*
 * Answer to one question of one content item, with optional text and attached files.
 */
package com.ralsaro.journeyapp.Models.RequestModels

import java.io.File
import java.util.ArrayList

class RequestContentQuestionRequestModel(val ContentId : Int, val QuestionId: Int) {
    var Answer: String? = null
    var Files: ArrayList<File>? = null
}
