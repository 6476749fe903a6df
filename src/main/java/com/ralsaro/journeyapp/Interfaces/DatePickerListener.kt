/*
 * Callback that delivers a date as separate day, month and year integers.
 */
package com.ralsaro.journeyapp.Interfaces

interface DatePickerListener {
    fun onDateReceive(day: Int, month: Int, year: Int)
}
