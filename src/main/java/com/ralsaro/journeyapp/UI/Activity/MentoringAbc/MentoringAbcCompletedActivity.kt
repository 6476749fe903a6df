/*
 * Shows the development plan review page on its own, with the back, forward and progress controls
 * hidden and no page flow to step through.
 */
package com.ralsaro.journeyapp.UI.Activity.MentoringAbc

import android.os.Bundle
import android.view.View

import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.MentoringAbcFragment.MentoringAbcReviewDevelopmentPlanFragment

class MentoringAbcCompletedActivity : BaseManagerNewHireActivity() {

    val activity = this

    //region Activity Overrides
    //=======================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before the three visibility updates below, which hide back, forward and the progress
        // container.
        disableKeyboardInteractionForProgressVisibility = true

        updateBtnBackVisibility(false)
        updateBtnForwardVisibility(false)
        updateProgressContainerVisibility(false)

        getContentDetails()
    }
    //endregion

    //region Initializers
    //=================

    fun initializeUI() {
        // Added with false as the second argument, the same as the first page of the full flow.
        replaceFragment(MentoringAbcReviewDevelopmentPlanFragment(), false)
    }
    //endregion

    //region onClickListeners
    //=====================

    override fun onBackClick(): View.OnClickListener {
        return View.OnClickListener { onBackPressed() }
    }

    override fun onForwardClick(): View.OnClickListener? {
        // An empty listener, so a forward click has no effect, matching the empty goForward below.
        return View.OnClickListener { }
    }

    override fun onCloseClick(): View.OnClickListener {
        // Close leaves the same way as back, through onBackPressed.
        return View.OnClickListener { onBackPressed() }
    }
    //endregion

    //region Public Functions
    //=====================

    override fun goForward() {

    }
    //endregion

}
