/*
 * Counts ticks on a java.util.Timer: every tickSeconds it increments totalSeconds and passes it to
 * the listener, on the timer's own background thread. Construction starts the timer; stopTimer
 * cancels it unless isEnabledOnBackground is set, and resumeTimer restarts it, continuing the
 * count.
 */
package com.ralsaro.journeyapp.Utils

import com.ralsaro.journeyapp.Interfaces.TimerListener
import java.io.Serializable
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class TimerHandlerModel: Serializable {

    // Settings
    val tickSeconds: Long
    var listener: TimerListener? = null
    var dtStart: Date
    var totalSeconds: Int = 0
    var delayMills: Long

    // Timer state
    var isEnabledOnBackground = false
    var timer: Timer? = null

    // Initialize
    constructor(tickSeconds: Long, listener: TimerListener? = null) {

        this.tickSeconds = tickSeconds
        this.listener = listener
        // The first run waits one full tick, e.g. tickSeconds 2 gives a first tick after 2000 ms;
        // delayMills is then cleared so a later resumeTimer fires at once.
        this.delayMills = tickSeconds * 1000
        this.resumeTimer()

        // Initialize to 0 second
        this.delayMills = 0
        this.dtStart = Calendar.getInstance().time!!
    }

    /**
     * The delegated constructor has already started the timer, so ticks continue from the restored
     * totalSeconds; the restored delayMills only affects a later resumeTimer.
     */
    constructor(timeHandlerExtraModel: TimerHandlerForExtraModel, listener: TimerListener?) : this(timeHandlerExtraModel.tickSeconds!!, listener) {

        this.dtStart = timeHandlerExtraModel.dtStart!!
        this.totalSeconds = timeHandlerExtraModel.totalSeconds!!
        this.delayMills = timeHandlerExtraModel.delayMills!!
    }

    fun resumeTimer() {

        // InitialSettings
        if (timer == null) {
            timer = Timer()
        } else {
            // Exist already
            return
        }

        // Start
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Count up
                totalSeconds++
                listener?.onTick(totalSeconds)
            }
        }, delayMills, tickSeconds * 1000)
    }

    fun stopTimer() {

        if (isEnabledOnBackground) {
            return
        }

        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
            timer = null
        }
    }
}
