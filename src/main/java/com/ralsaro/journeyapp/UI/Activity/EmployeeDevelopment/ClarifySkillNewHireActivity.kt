/*
 * Walks a new hire through three clarify-skill pages: info, then skills, then a completion page.
 * The page position is tracked in indexPage. goForward raises it and onBackPressed lowers it, but
 * never below zero. After each change, the position is turned into a progress value for the base
 * class. Content is marked complete and analytics are saved only on the step from the skills page
 * to the completion page.
 */
package com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment

import android.os.Bundle
import android.view.View
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.NewHire.ClarifySkillNewHireCompleteFragment
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.NewHire.ClarifySkillNewHireInfoFragment
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.NewHire.ClarifySkillNewHireSkillsFragment
import com.ralsaro.journeyapp.Utils.GeneralUtil

class ClarifySkillNewHireActivity : BaseManagerNewHireActivity() {

    private var indexPage = 0
    private val totalPageCount = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getContentDetails()
    }

    fun initializeUI() {
        // The forward button is hidden from the start, so the first step forward has to come from
        // elsewhere, through goForward.
        updateBtnForwardVisibility(false)
        replaceFragment(ClarifySkillNewHireInfoFragment(), false)
        updateProgressUI()
    }

    override fun goForward() {
        indexPage++

        val fragment = getCurrentFragment()
        if (fragment is ClarifySkillNewHireInfoFragment) {
            replaceFragment(ClarifySkillNewHireSkillsFragment(), true)
        }

        if (fragment is ClarifySkillNewHireSkillsFragment) {
            setContentProgress(100)
            GeneralUtil.saveAnalytics(this, content, progress, timerHandler, sessionUuid)
            replaceFragment(ClarifySkillNewHireCompleteFragment(), true)
        }

        updateProgressUI()
    }


    override fun onBackClick(): View.OnClickListener {
        return View.OnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Before setup finishes there is no page position to adjust, so back goes straight to the
        // base handling.
        if(!isInitialized) {
            super.onBackPressed()
            return
        }

        // This keeps indexPage at zero or above, so the progress calculation never drops below the
        // first page.
        if(indexPage != 0) {
            indexPage--
        }

        updateProgressUI()

        super.onBackPressed()
    }

    private fun updateProgressUI() {
        // With 3 pages, each page is worth a third of the bar, so indexPage 0 gives 33 and
        // indexPage 1 gives 66 once toInt truncates.
        val progress = (100f / this.totalPageCount) * (this.indexPage + 1)
        super.updateProgressUI(progress.toInt())
    }

    override fun onForwardClick(): View.OnClickListener {
        return View.OnClickListener {
            goForward()
        }
    }

    override fun onCloseClick(): View.OnClickListener {
        return View.OnClickListener {
            finish()
        }
    }
}
