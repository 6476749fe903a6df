/*
 * Single callback that receives a token string.
 */
package com.ralsaro.journeyapp.Interfaces

interface WebViewSsoAppInterfaceListener {
    fun onGotToken(token: String)
}
