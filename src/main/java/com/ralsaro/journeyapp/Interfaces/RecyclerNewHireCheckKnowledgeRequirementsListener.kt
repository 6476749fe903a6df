/*
 * Two callbacks, item click and checkbox click, each carrying a nullable view and an item
 * position.
 */
package com.ralsaro.journeyapp.Interfaces

import android.view.View

interface RecyclerNewHireCheckKnowledgeRequirementsListener {
    fun onItemClick(view: View?, position: Int)
    fun onCheckboxClick(view: View?, position: Int)
}
