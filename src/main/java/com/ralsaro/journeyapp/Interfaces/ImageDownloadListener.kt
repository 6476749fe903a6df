/*
 * Callback contract for image download outcomes: downloaded, error with its url, saved to file,
 * and already existing.
 */
package com.ralsaro.journeyapp.Interfaces

interface ImageDownloadListener {
    fun onDownloaded()
    fun onError(url: String)
    fun onSavedToFile()
    fun onImageAlreadyExist()
}
