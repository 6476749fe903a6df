/*
 * Single-method callback that hands a Date to the implementer when saveClicked is invoked.
 */
package com.ralsaro.journeyapp.Interfaces

import java.util.Date

interface ClarifyDateTimeListener {
    fun saveClicked(date: Date)
}
