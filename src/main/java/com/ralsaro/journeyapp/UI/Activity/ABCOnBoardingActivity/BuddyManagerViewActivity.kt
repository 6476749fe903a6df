/*
 * Shows a single read-only AbcManagerViewFragment, with the back and forward buttons and the
 * progress container hidden, so closing is the only way out. Any exit through close or back first
 * records analytics with progress set to 100, and navigation hooks are no-ops.
 */
package com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity

import android.os.Bundle
import android.view.View

import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.OnboardingABC.AbcManagerViewFragment
import com.ralsaro.journeyapp.Utils.GeneralUtil

class BuddyManagerViewActivity : BaseManagerNewHireActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getContentDetails()
    }

    /**
     * Hides the navigation controls before adding the only screen, which gets no back stack entry.
     */
    fun initializeUI() {
        updateBtnBackVisibility(false)
        updateBtnForwardVisibility(false)
        updateProgressContainerVisibility(false)
        var fragment = AbcManagerViewFragment()
        replaceFragment(fragment = fragment, addToBackStack = false, isAnimated = false)
    }

    override fun onCloseClick(): View.OnClickListener? {
        return View.OnClickListener { onBackPressed() }
    }

    /**
     * Both close and system back reach this method, so completion is recorded before the activity
     * is popped.
     */
    override fun onBackPressed() {
        setContentProgress(100)
        GeneralUtil.saveAnalytics(
            this,
            content,
            progress,
            timerHandler,
            sessionUuid
        )
        super.onBackPressed()
    }

    /**
     * Has no steps to advance through, so forward navigation does nothing.
     */
    override fun goForward() {
    }

    override fun onBackClick(): View.OnClickListener? {
        return View.OnClickListener { }
    }

    override fun onForwardClick(): View.OnClickListener? {
        return View.OnClickListener { }
    }
}
