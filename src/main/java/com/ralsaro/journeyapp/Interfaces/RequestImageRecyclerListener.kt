/*
 * Callbacks for image list items: click with a nullable view, add-image and delete by position,
 * and a deletion notice with no arguments.
 */
package com.ralsaro.journeyapp.Interfaces

import android.view.View

interface RequestImageRecyclerListener {
    fun onItemClick(view: View?, position: Int)
    fun onAddImageClick(position: Int)
    fun onDeleteClick(position: Int)
    fun onItemDeleted()
}
