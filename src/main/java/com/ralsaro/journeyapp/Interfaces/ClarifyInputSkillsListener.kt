/*
 * Callback contract with four events: focus, a status change carrying a text length, deletion and
 * a typed comma.
 */
package com.ralsaro.journeyapp.Interfaces

interface ClarifyInputSkillsListener {
    fun onItemFocused()
    fun onItemStatusChange(textLength: Int)
    fun onItemDeleted()
    fun onCommaTyped()
}
