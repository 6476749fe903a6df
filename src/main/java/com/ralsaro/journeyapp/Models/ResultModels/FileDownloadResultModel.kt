/*
 * Serializable holder for a mutable list of file results.
 */
package com.ralsaro.journeyapp.Models.ResultModels

import java.io.Serializable
import java.util.ArrayList

class FileDownloadResultModel(
        id: Int,
        var files: ArrayList<FileResultModel>
) : Serializable
