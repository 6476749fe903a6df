/*
 * Serializable file entry with a title, description and URL, plus a selection flag that starts
 * false.
 */
package com.ralsaro.journeyapp.Models.ResultModels

import java.io.Serializable

class FileResultModel(
        id: Int,
        var title: String,
        var desc: String,
        var URL: String
) : Serializable {
    var isSelected = false
}
