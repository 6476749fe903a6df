/*
 * Serializable paging state: a fixed total of 3 pages, a current index starting at 0, and an
 * empty-content flag.
 */
package com.ralsaro.journeyapp.Models.Holders

import java.io.Serializable

class DevelopmentTrackingManagerHolderModel : Serializable {
    var isContentEmpty = false
    val totalPageCount = 3
    var indexPage = 0
}
