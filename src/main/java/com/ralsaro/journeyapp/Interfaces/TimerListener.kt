/*
 * Tick callback receiving a seconds count; extending Serializable lets implementations be
 * serialized as long as their own fields are serializable.
 */
package com.ralsaro.journeyapp.Interfaces

import java.io.Serializable

interface TimerListener : Serializable {

    fun onTick(seconds: Int)
}
