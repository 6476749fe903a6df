/*
 * Shows the new-hire side of the buddy content as one read-only AbcNewHireViewFragment, with the
 * navigation buttons and progress bar hidden in onCreate. Opening the screen records analytics at
 * 86 percent, and leaving through close or back records it again at 100, so reaching the exit is
 * what completes the item. The back and forward hooks do nothing.
 */
package com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity

import android.os.Bundle
import android.view.View

import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.OnboardingABC.AbcNewHireViewFragment
import com.ralsaro.journeyapp.Utils.GeneralUtil

class BuddyNewHireActivity : BaseManagerNewHireActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The controls are hidden in onCreate, before content details are requested, so they never
        // show during loading.
        updateBtnBackVisibility(false)
        updateBtnForwardVisibility(false)
        updateProgressContainerVisibility(false)

        getContentDetails()
    }

    fun initializeUI() {
        // Viewing records partial progress only; the full 100 is recorded in onBackPressed when
        // the user leaves.
        setContentProgress(86)
        GeneralUtil.saveAnalytics(
            this,
            content,
            progress,
            timerHandler,
            sessionUuid
        )
        var fragment = AbcNewHireViewFragment()
        replaceFragment(fragment = fragment, addToBackStack = false, isAnimated = false)

    }

    override fun onCloseClick(): View.OnClickListener? {
        return View.OnClickListener { onBackPressed() }
    }

    /**
     * Close also routes here, so each exit marks the content complete before the base class pops
     * the activity.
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
     * Has a single screen, so forward navigation does nothing.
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
