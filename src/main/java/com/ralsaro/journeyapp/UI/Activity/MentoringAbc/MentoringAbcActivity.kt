/*
 * Runs the mentoring ABC flow for a manager as a chain of fragments: a will-you-support question,
 * then either a decline completion page or the info, development plan review, recurring schedule
 * and completion pages. Answers and the current page index live in the MentoringAbcHolder kept on
 * content, which onCreate creates when it is missing and initializeUI reads, so initializeUI
 * depends on onCreate having run. goForward and onBackPressed move holder.indexPage along with the
 * fragment changes and refresh the progress bar from it. submitData builds a request from the
 * holder and posts it, and saveAnalytics marks the content done.
 */
package com.ralsaro.journeyapp.UI.Activity.MentoringAbc

import android.os.Bundle
import android.view.View

import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.Holders.MentoringAbcHolder
import com.ralsaro.journeyapp.Models.RequestModels.MentoringAbcRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.UserModel
import com.ralsaro.journeyapp.Tasks.PostMentoringAbcTask
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.MentoringAbcFragment.MentoringAbcCompleteForDeclineFragment
import com.ralsaro.journeyapp.UI.Fragment.MentoringAbcFragment.MentoringAbcCompleteFragment
import com.ralsaro.journeyapp.UI.Fragment.MentoringAbcFragment.MentoringAbcInfoFragment
import com.ralsaro.journeyapp.UI.Fragment.MentoringAbcFragment.MentoringAbcReviewDevelopmentPlanFragment
import com.ralsaro.journeyapp.UI.Fragment.MentoringAbcFragment.MentoringAbcScheduleRecurringFragment
import com.ralsaro.journeyapp.UI.Fragment.MentoringAbcFragment.MentoringAbcWillYouSupportFragment
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil

class MentoringAbcActivity : BaseManagerNewHireActivity() {

    private val activity = this
    lateinit var user: UserModel
    lateinit var holder: MentoringAbcHolder

    //region Activity Overrides
    //=======================
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (content.mentoringAbcHolder == null) {
            content.mentoringAbcHolder = MentoringAbcHolder()
        }

        getContentDetails()
    }
    //endregion

    //region Initializers
    //=================
    fun initializeUI() {
        user = SaveLoadUtil.getUser(activity)
        holder = content.mentoringAbcHolder

        // The first page is added with false as the second argument, while every later page in
        // goForward passes true.
        replaceFragment(MentoringAbcWillYouSupportFragment(), false)
        updateProgressUI()
    }
    //endregion

    //region Public Functions
    //=====================
    override fun goForward() {
        // The index is raised before the fragment check, so it also rises when the current
        // fragment matches no branch, such as on a completion page.
        holder.indexPage++

        val fragment = getCurrentFragment()
        if (fragment is MentoringAbcWillYouSupportFragment) {
            // A null answer is treated like a decline, so an unanswered question leads to the
            // decline completion page.
            if (holder.isMentorAccepted == null || !holder.isMentorAccepted!!) {
                replaceFragment(MentoringAbcCompleteForDeclineFragment(), true)
            } else {
                replaceFragment(MentoringAbcInfoFragment(), true)
                updateProgressUI()
                return
            }
        } else if (fragment is MentoringAbcInfoFragment) {
            replaceFragment(MentoringAbcReviewDevelopmentPlanFragment(), true)
        } else if (fragment is MentoringAbcReviewDevelopmentPlanFragment) {
            replaceFragment(MentoringAbcScheduleRecurringFragment(), true)
        } else if (fragment is MentoringAbcScheduleRecurringFragment) {
            replaceFragment(MentoringAbcCompleteFragment(), true)
        }

        updateProgressUI()
    }

    fun submitData(listener: ApiCallListener) {
        val request = MentoringAbcRequestModel()
        request.content_id = activity.content.id
        request.journey_item_id = activity.content.journey_item_id
        request.is_mentor_accepted = BooleanUtil.toInt(activity.holder.isMentorAccepted!!)

        // Maps the chosen schedule index to the recurrency string: 0 is once a week, 1 is twice a
        // week, null sends null, and any other value, such as 2, becomes once-in-month.
        when (activity.holder.indexScheduleChoice) {
            null -> request.mentor_meeting_recurrency = null
            0 -> request.mentor_meeting_recurrency = "once-in-week"
            1 -> request.mentor_meeting_recurrency = "twice-in-week"
            else -> request.mentor_meeting_recurrency = "once-in-month"
        }

        val task = PostMentoringAbcTask(activity, listener)
        task.setRequest(request)
        task.setToken(activity.user.authToken)
        task.start()
    }

    fun saveAnalytics() {
        // Progress is set to 100 before GeneralUtil.saveAnalytics reads this.progress.
        setContentProgress(100)
        GeneralUtil.saveAnalytics(
            activity,
            this.content,
            this.progress,
            timerHandler,
            sessionUuid
        )
    }
    //endregion

    //region onClickListeners
    //=====================
    override fun onBackClick(): View.OnClickListener {
        return View.OnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        // Keeps the index from going below zero when backing out of the first page.
        if (holder.indexPage != 0) {
            holder.indexPage--
        }

        updateProgressUI()
        super.onBackPressed()
    }

    override fun onForwardClick(): View.OnClickListener {
        return View.OnClickListener { goForward() }
    }

    override fun onCloseClick(): View.OnClickListener {
        return View.OnClickListener { finish() }
    }
    //endregion

    //region Private Functions
    //======================
    private fun updateProgressUI() {
        // Percent of pages reached, truncated to an int: with totalPageCount 4 and indexPage 1,
        // 100 / 4 × 2 gives 50.
        super.updateProgressUI((100.toFloat() / holder.totalPageCount * (holder.indexPage + 1)).toInt())
    }
    //endregion

}
