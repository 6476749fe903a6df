/*
 * Completion callback taking a non-null result of any type; the backticks let the Kotlin keyword
 * object serve as the parameter name.
 */
package com.ralsaro.journeyapp.Interfaces

interface UiTaskListener {
    fun onFinish(`object`: Any)
}
