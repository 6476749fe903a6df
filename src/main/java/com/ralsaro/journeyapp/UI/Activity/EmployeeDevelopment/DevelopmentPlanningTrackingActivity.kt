/*
 * Shows development-tracking results, then a feedback page, then a completion page. The page
 * position lives in a DevelopmentTrackingManagerHolderModel stored on content, so the same holder
 * object is reused whenever content is reused. initializeUI removes survey results that have no
 * answers and uses what is left to choose the first page. It then substitutes replacement texts
 * into the feedback and nudge samples, marks the content complete and saves analytics. goForward
 * and onBackPressed move holder.indexPage, and updateProgressUI turns it into a progress value
 * using the holder's page count.
 */
package com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment

import android.os.Bundle
import android.view.View
import com.ralsaro.journeyapp.Models.Holders.DevelopmentTrackingManagerHolderModel
import com.ralsaro.journeyapp.Models.ResultModels.Content.ReplacementTextModel
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.DevelopmentTracking.DevelopmentTrackingCompleteFragment
import com.ralsaro.journeyapp.UI.Fragment.DevelopmentTracking.DevelopmentTrackingFeedbackFragment
import com.ralsaro.journeyapp.UI.Fragment.DevelopmentTracking.DevelopmentTrackingFragment
import com.ralsaro.journeyapp.UI.Fragment.DevelopmentTracking.DevelopmentTrackingNotCompletedInfoFragment
import com.ralsaro.journeyapp.Utils.GeneralUtil

class DevelopmentPlanningTrackingActivity : BaseManagerNewHireActivity() {

    lateinit var holder: DevelopmentTrackingManagerHolderModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The holder is created only when content has none, so an existing holder keeps its index
        // and flags.
        if(content.developmentTrackingHolder == null) {
            content.developmentTrackingHolder = DevelopmentTrackingManagerHolderModel()
        }

        // The holder must be set before getContentDetails, because goForward, onBackPressed and
        // updateProgressUI all read it.
        holder = content.developmentTrackingHolder
        getContentDetails()
    }

    fun initializeUI() {
        if(content.dev_plan_survey_results != null) { // Remove the results with no answers
            var i = 0
            // i advances only when a result is kept, because removing an item shifts the next one
            // into slot i. For example, with [no answers, B], the first is removed and B is then
            // checked at index 0.
            while (i < content.dev_plan_survey_results.size) {
                val result = content.dev_plan_survey_results[i]
                if(result.answers == null || result.answers.size == 0) {
                    content.dev_plan_survey_results.remove(result)
                } else {
                    i++
                }
            }
        }

        // The flag is stored on the holder, so it also records which first page was chosen.
        holder.isContentEmpty = content.dev_plan_survey_results == null || content.dev_plan_survey_results.size == 0
        if(holder.isContentEmpty) {
            replaceFragment(DevelopmentTrackingNotCompletedInfoFragment(), false)
        } else {
            replaceFragment(DevelopmentTrackingFragment(), false)
            // Only the results page hides the progress container and forward button. The
            // not-completed info page keeps them.
            updateProgressContainerVisibility(false)
            updateBtnForwardVisibility(false)
        }

        // Replacements run in list order, so a later key also sees text produced by an earlier
        // one.
        if(content.options != null && content.options.replacement_texts != null) {
            for (replacementTextModel: ReplacementTextModel in content.options.replacement_texts) {
                val feedbackSampleSize = content.feedback_samples.size

                /*Update feedback samples*/
                if(feedbackSampleSize > 0) {
                    for (i in 0 until feedbackSampleSize) {
                        val oldValue = content.feedback_samples[i]
                        // Every occurrence of the key is replaced, matching case exactly. For
                        // example, the key "{x}" with the value "team" turns "Hi {x}" into "Hi
                        // team".
                        val newValue = oldValue.replace(replacementTextModel.key, replacementTextModel.value, false)
                        content.feedback_samples.remove(oldValue)
                        // The new text is put back at the same index, so the order of the samples
                        // is kept.
                        content.feedback_samples.add(i, newValue)
                    }
                }

                val nudgeSampleSize = content.nudge_samples.size

                /*Update nudge samples*/
                if(nudgeSampleSize > 0) {
                    for (i in 0 until nudgeSampleSize) {
                        val oldValue = content.nudge_samples[i]
                        val newValue = oldValue.replace(replacementTextModel.key, replacementTextModel.value, false)
                        content.nudge_samples.remove(oldValue)
                        content.nudge_samples.add(i, newValue)
                    }
                }
            }
        }

        setContentProgress(100)
        GeneralUtil.saveAnalytics(this, content, progress, timerHandler, sessionUuid)
        updateProgressUI()
    }

    override fun goForward() {
        holder.indexPage++
        val fragment = getCurrentFragment()

        // Both possible first pages lead to the feedback page, so the flow has the same length
        // whichever one was shown.
        if(fragment is DevelopmentTrackingNotCompletedInfoFragment || (fragment is DevelopmentTrackingFragment)) {
            replaceFragment(DevelopmentTrackingFeedbackFragment(), true)
        } else if(fragment is DevelopmentTrackingFeedbackFragment) {
            replaceFragment(DevelopmentTrackingCompleteFragment(), true)
        }

        updateProgressUI()
    }

    private fun updateProgressUI() {
        // The page count comes from the holder, so the step size depends on its totalPageCount.
        // The current page is indexPage + 1.
        val progress = (100f / holder.totalPageCount) * (holder.indexPage + 1)
        super.updateProgressUI(progress.toInt())
    }

    override fun onCloseClick(): View.OnClickListener {
        return View.OnClickListener {
            finish()
        }
    }

    override fun onBackClick(): View.OnClickListener {
        return View.OnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // Before setup finishes, the holder's index is left alone and the base class handles back.
        if(!isInitialized) {
            super.onBackPressed()
            return
        }

        // Going back never takes holder.indexPage below zero.
        if(holder.indexPage != 0) {
            holder.indexPage--
        }

        updateProgressUI()
        super.onBackPressed()
    }

    override fun onForwardClick(): View.OnClickListener {
        return View.OnClickListener {  }
    }
}
