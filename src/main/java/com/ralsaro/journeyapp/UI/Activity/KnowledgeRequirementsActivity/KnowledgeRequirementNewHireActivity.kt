/*
 * Guides a new hire through a content item's knowledge requirements. The flow runs from an info
 * page, through one detail page per requirement in list order, to a checklist of all goals, and
 * then to either a confirm and notify page or a reminder page for unchecked goals.
 * currentKnowledgeRequirement records which requirement the paged flow is on, and goForward and
 * onBackPressed move it one position along content.knowledge_requirements in step with the
 * fragments. Progress is drawn from the share of checked requirements. saveViewedAnalytic lifts
 * stored progress to 10, and postCheck lifts it to 100 once all goals are checked before sending
 * the checked ids to the server.
 */
package com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity

import android.os.Bundle
import android.view.View

import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.RequestModels.PostKnowledgeRequirementCheckRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.PostKnowledgeRequirementCheckTask
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementNewHireCheckGoalsFragment
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementNewHireConfirmFragment
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementNewHireForgetCheck
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementNewHireGoalDetailFragment
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementNewHireInfoFragment
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementNewHireNotifyFragment
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class KnowledgeRequirementNewHireActivity : BaseManagerNewHireActivity() {
    private val activity = this
    /**
     * Null when the paged flow has no requirement: before the first detail page, after stepping
     * past the last one, or after stepping back before the first.
     */
    var currentKnowledgeRequirement: KnowledgeRequirementModel? = null
    /**
     * Goes up on each forward move or detail open and down on back, never below 0.
     */
    private var indexPage = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getContentDetails()
    }

    fun initializeUI() {
        replaceFragment(KnowledgeRequirementNewHireInfoFragment(), false)
        if (content!!.progress >= 10)  //Skip explanation page if already reached a progress of at least 10
            replaceFragment(KnowledgeRequirementNewHireCheckGoalsFragment(), true)
        updateProgressUI()
    }

    fun updateProgressUI() {
        // With 3 requirements and 2 checked, every is 33.33 and progress 66.66, which toInt
        // truncates to 66.
        val every = 100f / content!!.knowledge_requirements.size.toFloat()
        var progress = 0f
        for (knowledgeRequirement in content!!.knowledge_requirements) if (BooleanUtil.toBoolean(
                knowledgeRequirement.is_checked
            )
        )
            progress += every
        super.updateProgressUI(progress.toInt())
    }

    override fun goForward() {
        // indexPage is raised before any branch, so moves out of the checklist and confirm pages
        // are counted too.
        indexPage++
        val currentFragment = getCurrentFragment()
        if (currentFragment is KnowledgeRequirementNewHireCheckGoalsFragment) {
            // From the checklist, the next page depends on whether every requirement is checked;
            // both branches hide forward and return without changing currentKnowledgeRequirement.
            if (isAllChecked) {
                replaceFragment(KnowledgeRequirementNewHireConfirmFragment(), true)
                updateBtnForwardVisibility(false)
            } else {
                replaceFragment(KnowledgeRequirementNewHireForgetCheck(), true)
                updateBtnForwardVisibility(false)
            }
            return
        } else if (currentFragment is KnowledgeRequirementNewHireConfirmFragment) {
            replaceFragment(KnowledgeRequirementNewHireNotifyFragment(), true)
            updateBtnForwardVisibility(false)
            updateBtnBackVisibility(false)
            return
        }
        if (currentFragment is KnowledgeRequirementNewHireInfoFragment) {
            // Leaving the info page starts the flow at the first requirement; an empty list throws
            // here.
            currentKnowledgeRequirement = content!!.knowledge_requirements[0]
        } else if (currentFragment is KnowledgeRequirementNewHireGoalDetailFragment) {
            // indexOf resolves duplicates to the first equal item. Reaching size ends the flow:
            // with 3 requirements and the current one at 2, the position becomes 3, the current
            // requirement becomes null and the checklist is shown.
            val knowledgeRequirementPos = currentKnowledgeRequirementPos + 1
            currentKnowledgeRequirement =
                if (knowledgeRequirementPos != content!!.knowledge_requirements.size) content!!.knowledge_requirements[knowledgeRequirementPos] else null
        }
        // The detail fragment is built without arguments here, unlike
        // goKnowledgeRequirementDetailsFragment, which passes the item.
        if (currentKnowledgeRequirement != null) replaceFragment(
            KnowledgeRequirementNewHireGoalDetailFragment(),
            true
        ) else replaceFragment(KnowledgeRequirementNewHireCheckGoalsFragment(), true)
    }

    /**
     * Opens a detail page for a chosen item with buttons and progress hidden;
     * currentKnowledgeRequirement is left unchanged.
     */
    fun goKnowledgeRequirementDetailsFragment(item: KnowledgeRequirementModel) {
        indexPage++
        replaceFragment(
            KnowledgeRequirementNewHireGoalDetailFragment.newInstance(
                true, item
            ), true
        )
        updateBtnBackVisibility(false)
        updateBtnForwardVisibility(false)
        updateProgressContainerVisibility(false)
    }

    override fun onBackPressed() {
        // Before the activity is initialized, content may not be loaded, so back goes straight to
        // the base handler.
        if (!isInitialized) {
            super.onBackPressed()
            return
        }
        if (indexPage - 1 != -1) indexPage--
        val currentFragment = getCurrentFragment()
        // Back from the checklist lands on the last requirement's detail page, so the current
        // requirement is reset to the last item.
        if (currentFragment is KnowledgeRequirementNewHireCheckGoalsFragment) currentKnowledgeRequirement =
            content!!.knowledge_requirements[content!!.knowledge_requirements.size - 1] else if (currentFragment is KnowledgeRequirementNewHireGoalDetailFragment) {
            // When isShowingDetails is true the current requirement is kept; otherwise it steps
            // back one, becoming null before the first item.
            if (!currentFragment.isShowingDetails) {
                val knowledgeRequirementPos = currentKnowledgeRequirementPos - 1
                currentKnowledgeRequirement =
                    if (knowledgeRequirementPos != -1) content!!.knowledge_requirements[knowledgeRequirementPos] else null
            }
        }
        // All controls are shown again, undoing what goKnowledgeRequirementDetailsFragment hid,
        // before the base handler pops the page.
        updateBtnBackVisibility(true)
        updateBtnForwardVisibility(true)
        updateProgressContainerVisibility(true)
        super.onBackPressed()
    }

    override fun onBackClick(): View.OnClickListener? {
        return View.OnClickListener { onBackPressed() }
    }

    override fun onForwardClick(): View.OnClickListener? {
        return View.OnClickListener { goForward() }
    }

    override fun onCloseClick(): View.OnClickListener? {
        return View.OnClickListener {
            val currentFragment = getCurrentFragment()
            // Close acts as back on a detail page with no current requirement. On the checklist
            // with unchecked goals it moves forward to the reminder page. Anywhere else it
            // finishes the activity.
            if (currentFragment != null && getCurrentFragment() is KnowledgeRequirementNewHireGoalDetailFragment && currentKnowledgeRequirement == null) onBackPressed() else if (!isAllChecked && currentFragment is KnowledgeRequirementNewHireCheckGoalsFragment) goForward() else finish()
        }
    }

    val currentKnowledgeRequirementPos: Int
        get() = content!!.knowledge_requirements.indexOf(currentKnowledgeRequirement)
    val isAllChecked: Boolean
        get() {
            // True for an empty list, since no item is unchecked.
            for (knowledgeRequirementModel in content!!.knowledge_requirements) if (!BooleanUtil.toBoolean(
                    knowledgeRequirementModel.is_checked
                )
            ) return false
            return true
        }

    fun getCurrentKnowledgeRequirementPos(item: KnowledgeRequirementModel): Int {
        return content!!.knowledge_requirements.indexOf(item)
    }

    fun postCheck() {
        // Collects the id of every checked requirement; the list size is then compared with the
        // total to spot full completion.
        val list = ArrayList<Int>()
        for (knowledgeRequirementModel in content!!.knowledge_requirements) if (BooleanUtil.toBoolean(
                knowledgeRequirementModel.is_checked
            )
        ) {
            list.add(knowledgeRequirementModel.id)
        }
        if (content!!.knowledge_requirements.size == list.size) {
            setContentProgress(100)
            GeneralUtil.saveAnalytics(activity, content!!, progress, timerHandler, sessionUuid)
        }
        // Request and token are set on the task before start. Success is ignored, and an error
        // shows a popup with the base error message in the content's language.
        val task = PostKnowledgeRequirementCheckTask(
            activity,
            object : ApiCallListener {
                // Each post sends every checked id, so the next check sends these again.
                override fun OnError(resultError: BaseResultModel) {
                    PopupUtil.showAnBaseErrorPopup(activity, StringUtil.getStringForLanguage(activity, content!!.lang, R.string.ErrorBaseMessage))
                }
                override fun OnSuccess(`object`: Any) {}
            })
        val user = SaveLoadUtil.getUser(activity)
        val requestModel = PostKnowledgeRequirementCheckRequestModel()
        requestModel.requirements = list
        requestModel.journey_item_id = content!!.journey_item_id
        task.setRequest(requestModel)
        task.setToken(user.authToken)
        task.start()
    }

    fun saveViewedAnalytic() {
        // Progress is raised to 10 only while below it, the same threshold initializeUI uses to
        // skip the info page; higher progress is never lowered.
        if (content!!.progress < 10) {
            setContentProgress(10)
            GeneralUtil.saveAnalytics(activity, content!!, 10, timerHandler, sessionUuid)
        }
    }
}
