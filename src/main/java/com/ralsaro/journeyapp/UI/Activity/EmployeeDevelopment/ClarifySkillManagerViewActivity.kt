/*
 * Shows the manager's read-only view of the clarify-skill content as one page, with the progress
 * container and forward button hidden. After the base setup in onCreate, initializeUI marks the
 * content as fully done, records analytics and shows the single fragment; back and close both lead
 * to onBackPressed.
 */
package com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment

import android.os.Bundle
import android.view.View
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifySkillManagerViewFragment
import com.ralsaro.journeyapp.Utils.GeneralUtil

class ClarifySkillManagerViewActivity : BaseManagerNewHireActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is set before the progress container is hidden, so the base class knows that
        // hiding it comes from this screen.
        disableKeyboardInteractionForProgressVisibility = true
        updateProgressContainerVisibility(false)
        updateBtnForwardVisibility(false)

        getContentDetails()
    }

    fun initializeUI() {
        // The view counts as complete as soon as it opens, so progress is set to 100 before the
        // analytics record is saved.
        setContentProgress(100)
        GeneralUtil.saveAnalytics(this, content, progress, timerHandler, sessionUuid)
        replaceFragment(ClarifySkillManagerViewFragment(), false)
    }

    override fun onBackClick(): View.OnClickListener {
        return View.OnClickListener {
            onBackPressed()
        }
    }

    override fun goForward() {
    }

    override fun onForwardClick(): View.OnClickListener {
        return View.OnClickListener {

        }
    }


    override fun onCloseClick(): View.OnClickListener {
       return View.OnClickListener {
            onBackPressed()
        }
    }
}
