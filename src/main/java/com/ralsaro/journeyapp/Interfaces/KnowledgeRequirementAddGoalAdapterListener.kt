/*
 * Three adapter callbacks: item focus, a status change carrying a text length, and item deletion.
 */
package com.ralsaro.journeyapp.Interfaces

interface KnowledgeRequirementAddGoalAdapterListener {
    fun onItemFocused()
    fun onItemStatusChange(textLength: Int)
    fun onItemDeleted()
}
