/*
 * Holds a nullable copy of a TimerHandlerModel's settings and counters without its Timer;
 * TimerHandlerModel's second constructor reads every field except listener back with !!, so those
 * must be set by then.
 */
package com.ralsaro.journeyapp.Utils

import com.ralsaro.journeyapp.Interfaces.TimerListener
import java.io.Serializable
import java.util.Date

class TimerHandlerForExtraModel: Serializable {

    // Settings
    var tickSeconds: Long? = null
    var listener: TimerListener? = null
    var dtStart: Date? = null
    var totalSeconds: Int? = null
    var delayMills: Long? = null

    constructor(timeHandlerModel: TimerHandlerModel) {
        this.tickSeconds = timeHandlerModel.tickSeconds
        this.listener = timeHandlerModel.listener
        this.dtStart = timeHandlerModel.dtStart
        this.totalSeconds = timeHandlerModel.totalSeconds
        this.delayMills = timeHandlerModel.delayMills
    }
}
