/*
 * Two no-argument callbacks signalling content completion and close.
 */
package com.ralsaro.journeyapp.Interfaces

interface WebViewContentAppInterfaceListener {
    fun onContentCompleted()
    fun onClose()
}
