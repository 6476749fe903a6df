/*
 * Serializable paging state with a fixed total of 4 pages and a current index starting at 0.
 */
package com.ralsaro.journeyapp.Models.Holders

import java.io.Serializable

class KeyContactsManagerHolderModel : Serializable {
    val totalPageCount = 4
    var indexPage = 0
}
