/*
 * Callbacks from a contacts adapter: add-contact click by position, focus, a name length change on
 * the last item, deletion and addition.
 */
package com.ralsaro.journeyapp.Interfaces

interface KeyContactsManagerAdapterListenerV2 {
    fun addContactClick(position: Int)
    fun onItemFocused()
    fun onLastItemStatusChange(nameTextLength: Int)
    fun onItemDeleted()
    fun onItemAdded()
}
