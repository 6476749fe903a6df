/*
 * Serializable mutable state for a mentoring flow: page position, schedule choice and completion
 * flags.
 */
package com.ralsaro.journeyapp.Models.Holders

import java.io.Serializable

class MentoringAbcHolder : Serializable {
    var indexPage = 0
    var indexScheduleChoice: Int? = null
    var totalPageCount = 5
    var isCalendarEventCreated = false
    var isDataSent = false
    var isMentorAccepted: Boolean? = null
}
