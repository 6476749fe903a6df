/*
 * Callback pair that delivers content width and height separately, each as a Float.
 */
package com.ralsaro.journeyapp.Interfaces

interface InfographicWebAppInterfaceListener {
    fun onWidthResponse(widthContent: Float)
    fun onHeightResponse(heightContent: Float)
}
