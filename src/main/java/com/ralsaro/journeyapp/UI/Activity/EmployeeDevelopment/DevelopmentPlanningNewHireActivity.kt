/*
 * Runs a new hire's development-planning flow: the planning page, then a notifications page, then
 * a completion page. onCreate reads an optional isManager extra from the intent. Together with
 * whether notifications are already enabled, it decides whether the forward button and progress
 * container are shown. initializeUI marks the content complete and saves analytics before the
 * first fragment appears. After that, goForward and onBackPressed move indexPage in step with the
 * fragment shown and refresh the progress value from it.
 */
package com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment

import android.os.Bundle
import android.view.View
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifyEnableNotificationsFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningNewHire.SkillDevelopmentNewHireCompleteFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningNewHire.SkillDevelopmentNewHireFragment
import com.ralsaro.journeyapp.Utils.GeneralUtil

class DevelopmentPlanningNewHireActivity : BaseManagerNewHireActivity() {
    private val activity = this
    var isManager = false
    var indexPage = 0
    val totalPageCount = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra is read only when it is present, so a missing key leaves isManager false.
        if(intent.extras != null && intent.extras!!.containsKey("isManager")) {
            isManager = intent.getBooleanExtra("isManager", false)
        }

        // When notifications are already on, or the viewer is a manager, the forward button and
        // progress container are hidden. Otherwise both are shown.
        if(GeneralUtil.isNotificationsEnabled(activity) || isManager) {
            updateBtnForwardVisibility(false)
            activity.disableKeyboardInteractionForProgressVisibility = true
            updateProgressContainerVisibility(false)
        } else {
            updateBtnForwardVisibility(true)
            updateProgressContainerVisibility(true)
        }

        getContentDetails()
    }


    fun initializeUI() {
        setContentProgress(100)
        // Analytics are saved with progress already at 100, so opening the first page counts as
        // finishing the content.
        GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid)
        replaceFragment(SkillDevelopmentNewHireFragment(), false)
        updateProgressUI()
    }

    override fun goForward() {
        indexPage++

        val fragment = getCurrentFragment()

        // The if/else chain advances exactly one page per call. If the completion page is already
        // shown, no fragment is replaced, but indexPage still grows.
        if(fragment is SkillDevelopmentNewHireFragment) {
            replaceFragment(ClarifyEnableNotificationsFragment(), true)
        } else if(fragment is ClarifyEnableNotificationsFragment) {
            replaceFragment(SkillDevelopmentNewHireCompleteFragment(), true)
        }

        updateProgressUI()
    }

    override fun onBackPressed() {
        if(!isInitialized) {
            super.onBackPressed()
            return
        }

        // This test is the same as indexPage != 0, so the index stops at zero.
        if((indexPage - 1) != -1) {
            indexPage--
        }

        updateProgressUI()
        super.onBackPressed()
    }


    private fun updateProgressUI() {
        // With totalPageCount 3, indexPage 1 gives (100 / 3) * 2 ≈ 66.7, which toInt truncates to
        // 66.
        val progress = (100f / this.totalPageCount) * (this.indexPage + 1)
        super.updateProgressUI(progress.toInt())
    }


    override fun onBackClick(): View.OnClickListener {
        return View.OnClickListener { onBackPressed() }
    }


    override fun onForwardClick(): View.OnClickListener {
        return View.OnClickListener { }
    }

    override fun onCloseClick(): View.OnClickListener {
        return View.OnClickListener { finish() }
    }
}
