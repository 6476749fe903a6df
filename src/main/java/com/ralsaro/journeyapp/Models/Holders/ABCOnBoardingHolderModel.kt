/*
 * Serializable mutable state for a paged flow: progress flags, a current page index starting at 0
 * out of 8 pages, and an optional schedule choice.
 */
package com.ralsaro.journeyapp.Models.Holders

import java.io.Serializable

class ABCOnBoardingHolderModel : Serializable {
    var isDataSent = false
    var isCalendarEventCreated = false
    var isNewHireIntroduced = false
    var indexPage = 0
    var totalPageCount = 8
    var isAskedToBuddy = false
    var isBuddyAccepted = false
    /**
     * Null until a choice index is assigned.
     */
    var indexScheduleChoice: Int? = null
}
