/*
 * Two callbacks: item click with a non-null view and position, and a no-argument other-tick click.
 */
package com.ralsaro.journeyapp.Interfaces

import android.view.View

interface SurveyAnswersTextAdapterListener {
    fun onItemClick(view: View, position: Int)
    fun onOtherTickClick()
}
