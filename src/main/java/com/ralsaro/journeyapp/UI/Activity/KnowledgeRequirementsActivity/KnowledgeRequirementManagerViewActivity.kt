/*
 * Shows a manager a read-only view of a content item's knowledge requirements. onCreate hides the
 * progress, back and forward controls and calls getContentDetails. initializeUI then shows the
 * goals list, draws the progress bar from the checked requirements and records the content as
 * fully progressed. Picking a goal opens its detail fragment with back shown, and back hides it
 * again on leaving that detail.
 */
package com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity

import android.os.Bundle
import android.view.View

import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementModel
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementManagerViewGoalDetailFragment
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementManagerViewGoalsFragment
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil

class KnowledgeRequirementManagerViewActivity : BaseManagerNewHireActivity() {
    private val activity = this
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity.disableKeyboardInteractionForProgressVisibility = true
        updateProgressContainerVisibility(false)
        updateBtnBackVisibility(false)
        updateBtnForwardVisibility(false)
        getContentDetails()
    }

    fun initializeUI() {
        replaceFragment(KnowledgeRequirementManagerViewGoalsFragment(), false)
        updateProgressUI()
        // The manager's view counts as complete, so content progress is set to 100 whatever share
        // of goals is checked.
        setContentProgress(100)
        // content!! throws if content is not loaded, so initializeUI must only run after the
        // content details have arrived.
        GeneralUtil.saveAnalytics(this, content!!, progress, timerHandler, sessionUuid)
    }

    override fun goForward() {}
    override fun onBackPressed() {
        // Back is hidden before the detail page is popped, because the goals list it returns to
        // shows no back button.
        if (getCurrentFragment() is KnowledgeRequirementManagerViewGoalDetailFragment) updateBtnBackVisibility(
            false
        )
        super.onBackPressed()
    }

    fun goKnowledgeRequirementDetailsFragment(item: KnowledgeRequirementModel) {
        // indexOf matches by equals; an item not in the list gives -1, which is passed to the
        // fragment unchanged.
        val pos = content!!.knowledge_requirements.indexOf(item)
        replaceFragment(
            KnowledgeRequirementManagerViewGoalDetailFragment.newInstance(
                pos,
                item
            ), true
        )
        updateBtnBackVisibility(true)
        updateBtnForwardVisibility(false)
    }

    private fun updateProgressUI() {
        // Each checked requirement adds an equal share: with 4 requirements and 3 checked, every
        // is 25 and progress 75. An empty list makes every infinite, but the loop never adds it,
        // so progress stays 0.
        val every = 100f / content!!.knowledge_requirements.size.toFloat()
        var progress = 0f
        for (knowledgeRequirement in content!!.knowledge_requirements) if (BooleanUtil.toBoolean(
                knowledgeRequirement.is_checked
            )
        ) progress += every
        super.updateProgressUI(progress.toInt())
    }

    override fun onBackClick(): View.OnClickListener? {
        return View.OnClickListener { onBackPressed() }
    }

    override fun onForwardClick(): View.OnClickListener? {
        return View.OnClickListener { goForward() }
    }

    override fun onCloseClick(): View.OnClickListener? {
        return View.OnClickListener { onBackPressed() }
    }
}
