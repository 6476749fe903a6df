/*
 * Shows one key-contact view fragment with the back, forward and progress controls hidden. In this
 * activity the back and close actions both call onBackPressed, while the forward action and
 * goForward do nothing.
 */
package com.ralsaro.journeyapp.UI.Activity.KeyContactActivity

import android.os.Bundle
import android.view.View
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.KeyContactManagerCompleted.KeyContactManagerViewFragment
import com.ralsaro.journeyapp.Utils.TimerHandlerModel

class KeyContactsManagerViewActivity : BaseManagerNewHireActivity()
{
    val activity = this

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // Hiding the progress container is paired with this flag so the keyboard does not affect
        // progress visibility.
        disableKeyboardInteractionForProgressVisibility = true
        updateBtnBackVisibility(false)
        updateBtnForwardVisibility(false)
        updateProgressContainerVisibility(false)
        getContentDetails()
    }

    fun initializeUI()
    {
        replaceFragment(KeyContactManagerViewFragment(), false)
    }

    override fun onBackClick(): View.OnClickListener
    {
        return View.OnClickListener { onBackPressed() }
    }

    override fun onForwardClick(): View.OnClickListener
    {
        return View.OnClickListener { }
    }

    override fun onCloseClick(): View.OnClickListener
    {
        return View.OnClickListener { onBackPressed() }
    }

    /**
     * Public accessors for the base-class timer handler and session id, the values the other
     * activities pass to saveAnalytics.
     */
    fun getTimerHandler(): TimerHandlerModel
    {
        return timerHandler
    }

    fun getSessionUuid(): String
    {
        return sessionUuid
    }

    override fun goForward()
    {

    }
}
