/*
 * Callbacks keyed by view and position: click, whose view may be null, plus edit accepted and
 * animation end, whose views are non-null.
 */
package com.ralsaro.journeyapp.Interfaces

import android.view.View

interface RecyclerAnimationListener {
    fun onItemClick(view: View?, position: Int)
    fun onEditAccepted(view: View, position: Int)
    fun onAnimationEnd(view: View, position: Int)
}
