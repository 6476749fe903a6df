/*
 * Drives a multi-step manager flow that picks, rates and submits skills for a new hire, with one
 * fragment per step. A shared holder stored on content as clarifyManager carries the skill lists,
 * the page index and the skill being rated, and each step reads and writes it. goForward picks the
 * next fragment from the one on screen. onBackPressed reverses the matching holder changes before
 * the fragment pops, and updateProgressUI turns the page index into a percentage. On start, skills
 * are fetched or reused from the holder, and showLastFragmentIfExist replays the steps up to the
 * last saved fragment. generateSkillsData and submitData turn the final skills and their selected
 * ratings into content details and a request sent with the user's token.
 */
package com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment

import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.Holders.ClarifySkillManagerHolderModel
import com.ralsaro.journeyapp.Models.RequestModels.ClarifySkill.ClarifySkillRequestItemModel
import com.ralsaro.journeyapp.Models.RequestModels.ClarifySkill.ClarifySkillRequestModel
import com.ralsaro.journeyapp.Models.RequestModels.GetSkillsRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.ClarifySkillModel
import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentDetailsModel
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementPivotModel
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillsResultModel
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionChoiceModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.GetSkillsTask
import com.ralsaro.journeyapp.Tasks.PostClarifySkillTask
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifyAssessInfoFragment
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifyCompleteFragment
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifyEnableNotificationsFragment
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifyInterpersonalSkillFragment
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifyPowerSkillFragment
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifyScheduleFragment
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifySkillInputFragment
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifySkillRateFragment
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifySkillVideoFragment
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifyTopThreeSkillFragment
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifyViewPagerInfoFragment
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

import java.util.Calendar
import java.util.Date

class ClarifySkillManagerActivity : BaseManagerNewHireActivity() {
    /**
     * Reference to this activity, passed as the Context to utilities and tasks.
     */
    private val activity: ClarifySkillManagerActivity = this

    /**
     * Same object as content.clarifyManager, assigned in initializeUI; reading it before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var holder: ClarifySkillManagerHolderModel

    /**
     * Set by submitData to the proposed meeting time.
     */
    var selectedDate: Date? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // initializeUI copies content.clarifyManager into the non-null holder, so an empty holder
        // is created here when content has none; an existing one is kept with its lists and page
        // index.
        if (content.clarifyManager == null) {
            content.clarifyManager = ClarifySkillManagerHolderModel()
        }
        getContentDetails()
    }

    /**
     * Sets up completion texts, loads skill lists, shows the video screen and then restores a
     * previously reached step; content.clarifyManager must already be non-null.
     */
    fun initializeUI() {
        // load holder
        holder = content.clarifyManager

        // The completion texts are set here and again in onBackPressed, because the close button
        // on the schedule page swaps them for a shorter reminder.
        val textFinal = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyCompleteTitle)
        holder.textFinal = textFinal
        val textFinalDesc = StringUtil.getStringForLanguage(
            activity,
            activity.content.lang,
            R.string.ClarifyCompleteDesc
        )
        // The {newHireName} placeholder in the description is replaced with the target user's
        // first name, in the content's language.
        holder.textFinalDesc = LanguageUtil.replaceNameString(
            textFinalDesc,
            "{newHireName}",
            activity.content.target_user.first_name,
            "{yönelmeHal}",
            activity.content.lang
        )
        val textBtnFinal = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Complete)
        holder.textBtnFinal = textBtnFinal

        // With skills already on the holder the listener runs at once; otherwise the lists arrive
        // when the task reports success.
        getSkillsData(getDataListener())


        // initial UI changes
        updateProgressContainerVisibility(false)
        updateToolbarVisibility(false)

        // init state with video fragment
        replaceFullFragment(ClarifySkillVideoFragment(), false)

        // arrange fragments for state
        showLastFragmentIfExist()

        // init and update UI
        updateProgressUI()
    }

    /**
     * The page index rises first, then the fragment now on screen selects the next fragment and
     * any holder update that step needs, and the progress bar is redrawn from the new index.
     */
    override fun goForward() {
        holder.indexPage++

        val fragment = getCurrentFragment()
        when (fragment) {
            is ClarifySkillVideoFragment -> {
                updateProgressContainerVisibility(true)
                updateToolbarVisibility(true)
                updateFullFragmentContainerVisibility(false)

                replaceFragment(ClarifyPowerSkillFragment(), true)
            }
            is ClarifyPowerSkillFragment -> {
                replaceFragment(ClarifyInterpersonalSkillFragment(), true)
            }
            is ClarifyInterpersonalSkillFragment -> {
                // Collects the checked power and interpersonal skills before the top-three page is
                // shown.
                updateSelectedSkills()
                replaceFragment(ClarifyTopThreeSkillFragment(), true)
            }
            is ClarifyTopThreeSkillFragment -> {
                replaceFragment(ClarifySkillInputFragment(), true)
            }
            is ClarifySkillInputFragment -> {
                // The final list is rebuilt each time the input page is left, so changes made
                // after going back are picked up.
                updateFinalSkills()
                replaceFragment(ClarifyAssessInfoFragment(), true)
            }
            is ClarifyAssessInfoFragment -> {
                // Rating starts at the first final skill; get(0) requires at least one final
                // skill.
                holder.currentFinalSkill = holder.allFinalSkills!!.get(0)

                replaceFragment(ClarifySkillRateFragment(), true)
            }
            is ClarifySkillRateFragment -> {
                // get index of current skill to rate
                val index = getCurrentFinalSkillIndex()

                // One rate page is pushed per final skill; with 3 skills, indexes 0 and 1 lead to
                // the next skill and index 2 leads to the info page.
                if (index == holder.allFinalSkills!!.size - 1) {
                    // last page of all skills rates
                    replaceFragment(ClarifyViewPagerInfoFragment(), true)
                } else {
                    holder.currentFinalSkill = holder.allFinalSkills!!.get(index + 1)
                    replaceFragment(ClarifySkillRateFragment(), true)
                }
            }
            is ClarifyViewPagerInfoFragment -> {
                replaceFragment(ClarifyScheduleFragment(), true)
            }
            is ClarifyScheduleFragment -> {
                // With notifications already enabled the prompt page is skipped and the flow goes
                // straight to completion.
                if (GeneralUtil.isNotificationsEnabled(activity)) {
                    replaceFragment(ClarifyCompleteFragment(), true)
                } else {
                    replaceFragment(ClarifyEnableNotificationsFragment(), true)
                }
            }
            is ClarifyEnableNotificationsFragment -> {
                replaceFragment(ClarifyCompleteFragment(), true)
            }
        }

        updateProgressUI()
    }

    override fun onBackClick(): View.OnClickListener {
        return View.OnClickListener { onBackPressed() }
    }

    /**
     * Holder changes are reversed here before super.onBackPressed pops the fragment, so the page
     * shown after the pop finds the holder state it expects.
     */
    override fun onBackPressed() {
        // Before initialization finishes, default back behaviour runs and the holder is not
        // touched.
        if (!isInitialized()) {
            super.onBackPressed()
            return
        }
        // The index stops at zero rather than going negative.
        if (holder.indexPage != 0)
            holder.indexPage--

        val fragment = getCurrentFragment()
        when (fragment) {
            is ClarifyPowerSkillFragment -> {
                // Back from the first paged step closes the activity instead of returning to the
                // full-screen video.
                finish()
                return
            }
            is ClarifyViewPagerInfoFragment -> {
                // Going back from the info page reveals the last rate page, so the current skill
                // becomes the last final skill.
                holder.currentFinalSkill = holder.allFinalSkills!!.get(holder.allFinalSkills!!.size - 1)
            }
            is ClarifySkillRateFragment -> {
                val index = getCurrentFinalSkillIndex()
                if (index == 0) {
                    // Leaving the first rate page returns to the assess info page, where no skill
                    // is being rated; a null current skill makes getCurrentFinalSkillIndex return
                    // -1.
                    holder.currentFinalSkill = null
                } else {
                    holder.currentFinalSkill = holder.allFinalSkills!!.get(index - 1)
                }
            }
            is ClarifyCompleteFragment -> {
                // Restores the default completion texts in case the close button on the schedule
                // page replaced them.
                val textFinal = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyCompleteTitle)
                holder.textFinal = textFinal
                val textFinalDesc = StringUtil.getStringForLanguage(
                    activity,
                    activity.content.lang,
                    R.string.ClarifyCompleteDesc
                )
                holder.textFinalDesc = LanguageUtil.replaceNameString(
                    textFinalDesc,
                    "{newHireName}",
                    activity.content.target_user.first_name,
                    "{yönelmeHal}",
                    activity.content.lang
                )
                val textBtnFinal = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Complete)
                holder.textBtnFinal = textBtnFinal
            }
        }
        // Progress is redrawn from the already decremented index before the fragment stack pops.
        updateProgressUI()

        super.onBackPressed()
    }

    override fun onForwardClick(): View.OnClickListener {
        return View.OnClickListener { goForward() }
    }

    /**
     * Close on the schedule page still completes the flow, but with a reminder title, an empty
     * description and an Ok button; on any other page it ends the activity.
     */
    override fun onCloseClick(): View.OnClickListener {
        return View.OnClickListener {
            val fragment = getCurrentFragment()

            if (fragment is ClarifyScheduleFragment) {
                val textFinal = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyCompleteDontForgetTitle)
                holder.textFinal = textFinal
                holder.textFinalDesc = ""
                val textBtnFinal = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Ok)
                holder.textBtnFinal = textBtnFinal

                // goForward from the schedule page then shows the completion page or the
                // notification prompt.
                goForward()
            } else {
                finish()
            }
        }
    }

    private fun updateProgressUI() {
        var progress = 0f
        // Each plain page is worth 100 / pageCount; with pageCount 10 that is 10 per page.
        val percent = 100f / holder.pageCount

        // The first six pages add one share each; indexPage 3 gives (3 + 1) * 10 = 40.
        if (holder.indexPage < 6) {
            // Video, power, interpersonal, top three, input, assess info --- 6 pages
            progress = (holder.indexPage + 1) * percent
        } else {
            // From page six on, position within the rating pages comes from the current skill, not
            // from indexPage.
            val index = getCurrentFinalSkillIndex()

            // + rest of pages with skill assessment
            progress = 6 * percent + ((6 * percent) / holder.allFinalSkills!!.size) * (index + 1)

            // + pages to complete
            if (holder.indexPage >= (6 + holder.allFinalSkills!!.size)) {
                // Rating spreads six shares over the final skills: with percent 10 and 3 skills,
                // rating the first gives 60 + (60 / 3) * 1 = 80. Each page past the rate pages
                // adds one share, so at indexPage 9 remain is 9 + 1 - 9 = 1.
                val remain = holder.indexPage + 1 - (6 + holder.allFinalSkills!!.size)
                progress += remain * percent
            }
        }

        // toInt truncates the fraction, so 33.3 becomes 33.
        super.updateProgressUI(progress.toInt())
    }

    /**
     * Copies the final skills with their chosen ratings into content.details.skills, creating
     * details and the list when absent; entries are appended to whatever the list already holds.
     */
    fun generateSkillsData() {
        if (activity.content.details == null)
            activity.content.details = ContentDetailsModel()

        if (activity.content.details.skills == null)
            activity.content.details.skills = ArrayList()

        // add each final skill to the content details
        for (i in holder.allFinalSkills!!) {
            // create an empty pivot for each skill
            i.pivot = SkillRequirementPivotModel()

            val clarifySkill = ClarifySkillModel()
            clarifySkill.id = i.id
            clarifySkill.name = i.name
            clarifySkill.desc = i.short_desc

            // add rating from tap to rate page
            for (j in i.choices) {
                // Choices are stored untyped and cast here; the first selected choice wins, and
                // its text must parse as an integer or toInt throws NumberFormatException.
                val choice = j as SurveyQuestionChoiceModel
                if (choice.isSelected) {
                    clarifySkill.rating = (choice.choice_text).toInt()
                    i.pivot.rating = clarifySkill.rating
                    break
                }
            }

            // Skills with a non-empty desc are tagged db and all others user.
            clarifySkill.type = if (i.desc != null && i.desc.isNotEmpty()) "db" else "user"

            activity.content.details.skills.add(clarifySkill)
        }
    }

    /**
     * Builds the clarify request from the final skills and their ratings and starts the post task;
     * callbackListener receives the task's result.
     */
    fun submitData(callbackListener: ApiCallListener) {
        val requestModel = ClarifySkillRequestModel()

        // init model
        requestModel.content_id = activity.content.id
        val cal = Calendar.getInstance()
        // The meeting is seven days ahead at 11:00 in the device time zone, keeping the current
        // seconds and milliseconds; called at 15:42:10 on a Monday, it yields 11:00:10 the next
        // Monday.
        cal.add(Calendar.DAY_OF_YEAR, 7) // one week later
        cal.set(Calendar.HOUR_OF_DAY, 11)
        cal.set(Calendar.MINUTE, 0)
        activity.selectedDate = cal.time
        requestModel.meeting_date = StringUtil.getDateAndTimeForLogBackend(activity.selectedDate!!)

        requestModel.skills = ArrayList()

        // add skills and rates
        for (i in holder.allFinalSkills!!) {
            val newItem = ClarifySkillRequestItemModel()

            newItem.id = i.id
            newItem.name = i.name
            newItem.desc = i.short_desc
            // Same type rule and rating lookup as generateSkillsData; a change to one belongs in
            // the other too.
            newItem.type = if (i.desc != null && i.desc.isNotEmpty()) "db" else "user"

            // add rating from tap to rate page
            for (j in i.choices) {
                val choice = j as SurveyQuestionChoiceModel
                if (choice.isSelected) {
                    newItem.rating = (choice.choice_text as String).toInt()
                    break
                }
            }
            requestModel.skills.add(newItem)
        }

        val sendPasswordChange : PostClarifySkillTask = PostClarifySkillTask(activity, callbackListener)
        // The request is authenticated with the saved user's auth token.
        val token = SaveLoadUtil.getUser(activity).authToken

        sendPasswordChange.setRequest(requestModel)
        sendPasswordChange.setToken(token)
        sendPasswordChange.start()

        Gson().toJson(requestModel)
    }

    /**
     * Sets content progress to 100 before passing the activity's progress, timer handler and
     * session id to the shared analytics save.
     */
    fun saveAnalytics() {
        // set content progress the highest values
        setContentProgress(100)
        GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid)
    }

    /**
     * Rebuilds the selected list from scratch, power skills first and then interpersonal ones,
     * keeping only entries with is_checked equal to 1; a null source list is skipped.
     */
    private fun updateSelectedSkills() {
        holder.allSelectedSkills = ArrayList()
        holder.allPowerSkills?.let {
            for (i in it) { if (i.is_checked == 1) holder.allSelectedSkills!!.add(i) }
        }
        holder.allInterPersonalSkills?.let {
            for (i in it) { if (i.is_checked == 1) holder.allSelectedSkills!!.add(i) }
        }
    }

    /**
     * Final skills are the selected skills whose isSelected flag is set, followed by each input
     * skill with a non-empty name; the rate pages follow this order.
     */
    private fun updateFinalSkills() {
        holder.allFinalSkills = ArrayList()
        holder.allSelectedSkills?.let {
            for (i in it) { if (i.isSelected) holder.allFinalSkills!!.add(i) }
        }
        holder.allInputSkills?.let {
            for (i in it) { if (i.name != null && i.name.isNotEmpty()) holder.allFinalSkills!!.add(i) }
        }
    }

    /**
     * Returns -1 when no skill is current or it is not in the list; the !! requires allFinalSkills
     * to be set.
     */
    fun getCurrentFinalSkillIndex(): Int {
        return holder.allFinalSkills?.indexOf(holder.currentFinalSkill)!!
    }

    /**
     * Answers from the holder when both skill lists are present and non-empty; otherwise it
     * requests them for the content's language.
     */
    fun getSkillsData(listener: ApiCallListener) {
        // if previously loaded on manager
        if (holder.allPowerSkills != null && holder.allPowerSkills!!.isNotEmpty()
            && holder.allInterPersonalSkills != null && holder.allInterPersonalSkills!!.isNotEmpty()) {
            // A synthetic success result shaped like a server reply lets one listener handle both
            // paths.
            val result = SkillsResultModel()
            result.statusCode = 200
            result.statusMessage = "Success"
            result.power_skills = holder.allPowerSkills
            result.interpersonal_skills = holder.allInterPersonalSkills

            // Called synchronously, before getSkillsData returns.
            listener.OnSuccess(result)

        } else {
            // load if not exist at all
            val getSkills = GetSkillsTask(activity, listener)
            val requestModel = GetSkillsRequestModel()

            val user = SaveLoadUtil.getUser(activity)

            requestModel.lang = activity.content.lang
            getSkills.setToken(user.authToken)
            getSkills.setRequest(requestModel)
            getSkills.start()
        }
    }

    /**
     * Stores the received power and interpersonal lists on the holder, where later steps and the
     * cached path in getSkillsData read them.
     */
    private fun getDataListener(): ApiCallListener {
        return object : ApiCallListener {
            override fun OnError(resultError: BaseResultModel?) {
            }

            override fun OnSuccess(result: Any?) {
                // The result is cast without a check, so OnSuccess accepts only a
                // SkillsResultModel.
                val model = result as SkillsResultModel

                holder.allPowerSkills = model.power_skills
                holder.allInterPersonalSkills = model.interpersonal_skills
            }
        }
    }

    /**
     * Replays the flow up to the fragment named in content.lastFragmentTag, calling
     * replaceFragment with true for each earlier step in order so back navigation can retrace
     * them. It returns true when a step was restored and false when the tag is empty, names the
     * video or matches nothing.
     */
    private fun showLastFragmentIfExist(

    ): Boolean {

        val fragmentTag = content.lastFragmentTag
        if (fragmentTag != null && fragmentTag.isNotEmpty()) {

            // The video step is what initializeUI has already shown, so nothing is replayed.
            if (ClarifySkillVideoFragment::class.java.name == fragmentTag) {

                return false
            }

            // Every later step uses the paged layout with progress bar and toolbar, as goForward
            // sets up when leaving the video.
            updateProgressContainerVisibility(true)
            updateToolbarVisibility(true)
            updateFullFragmentContainerVisibility(false)

            if (ClarifyPowerSkillFragment::class.java.name == fragmentTag) {

                replaceFragment(ClarifyPowerSkillFragment(), true)
                return true
            }

            if (ClarifyInterpersonalSkillFragment::class.java.name == fragmentTag
            ) {

                // Earlier steps are added first so the target fragment ends up on top.
                replaceFragment(ClarifyPowerSkillFragment(), true)
                replaceFragment(ClarifyInterpersonalSkillFragment(), true)
                return true
            }

            if (ClarifyTopThreeSkillFragment::class.java.name == fragmentTag
            ) {

                replaceFragment(ClarifyPowerSkillFragment(), true)
                replaceFragment(ClarifyInterpersonalSkillFragment(), true)
                replaceFragment(ClarifyTopThreeSkillFragment(), true)
                return true
            }

            if (ClarifySkillInputFragment::class.java.name == fragmentTag
            ) {

                replaceFragment(ClarifyPowerSkillFragment(), true)
                replaceFragment(ClarifyInterpersonalSkillFragment(), true)
                replaceFragment(ClarifyTopThreeSkillFragment(), true)
                replaceFragment(ClarifySkillInputFragment(), true)
                return true
            }

            if (ClarifyAssessInfoFragment::class.java.name == fragmentTag
            ) {

                replaceFragment(ClarifyPowerSkillFragment(), true)
                replaceFragment(ClarifyInterpersonalSkillFragment(), true)
                replaceFragment(ClarifyTopThreeSkillFragment(), true)
                replaceFragment(ClarifySkillInputFragment(), true)
                replaceFragment(ClarifyAssessInfoFragment(), true)
                return true
            }

            if (ClarifySkillRateFragment::class.java.name == fragmentTag
            ) {

                replaceFragment(ClarifyPowerSkillFragment(), true)
                replaceFragment(ClarifyInterpersonalSkillFragment(), true)
                replaceFragment(ClarifyTopThreeSkillFragment(), true)
                replaceFragment(ClarifySkillInputFragment(), true)
                replaceFragment(ClarifyAssessInfoFragment(), true)

                // One rate page is replayed per skill up to the current one, leaving
                // currentFinalSkill at that skill. With 3 final skills and the second current
                // (index 1), pages for skills 0 and 1 are added; with no current skill the index
                // is -1 and none are added.
                val index = holder.allFinalSkills!!.indexOf(holder.currentFinalSkill)
                if (index >= 0) {
                    for (i in 0..index) {
                        holder.currentFinalSkill = activity.holder.allFinalSkills!!.get(i)

                        replaceFragment(ClarifySkillRateFragment(), true)
                    }
                }
                return true
            }

            if (ClarifyViewPagerInfoFragment::class.java.name == fragmentTag
            ) {

                replaceFragment(ClarifyPowerSkillFragment(), true)
                replaceFragment(ClarifyInterpersonalSkillFragment(), true)
                replaceFragment(ClarifyTopThreeSkillFragment(), true)
                replaceFragment(ClarifySkillInputFragment(), true)
                replaceFragment(ClarifyAssessInfoFragment(), true)

                val index = holder.allFinalSkills!!.indexOf(holder.currentFinalSkill)
                if (index >= 0) {
                    for (i in 0..index) {
                        holder.currentFinalSkill = activity.holder.allFinalSkills!!.get(i)

                        replaceFragment(ClarifySkillRateFragment(), true)
                    }
                }

                // The info page follows the rate pages, in the same order goForward uses.
                replaceFragment(ClarifyViewPagerInfoFragment(), true)
                return true
            }

            if (ClarifyScheduleFragment::class.java.name == fragmentTag
            ) {

                replaceFragment(ClarifyPowerSkillFragment(), true)
                replaceFragment(ClarifyInterpersonalSkillFragment(), true)
                replaceFragment(ClarifyTopThreeSkillFragment(), true)
                replaceFragment(ClarifySkillInputFragment(), true)
                replaceFragment(ClarifyAssessInfoFragment(), true)

                val index = holder.allFinalSkills!!.indexOf(holder.currentFinalSkill)
                if (index >= 0) {
                    for (i in 0..index) {
                        holder.currentFinalSkill = activity.holder.allFinalSkills!!.get(i)

                        replaceFragment(ClarifySkillRateFragment(), true)
                    }
                }

                replaceFragment(ClarifyViewPagerInfoFragment(), true)
                replaceFragment(ClarifyScheduleFragment(), true)
                return true
            }

            if (ClarifyCompleteFragment::class.java.name == fragmentTag
            ) {

                replaceFragment(ClarifyPowerSkillFragment(), true)
                replaceFragment(ClarifyInterpersonalSkillFragment(), true)
                replaceFragment(ClarifyTopThreeSkillFragment(), true)
                replaceFragment(ClarifySkillInputFragment(), true)
                replaceFragment(ClarifyAssessInfoFragment(), true)

                val index = holder.allFinalSkills!!.indexOf(holder.currentFinalSkill)
                if (index >= 0) {
                    for (i in 0..index) {
                        holder.currentFinalSkill = activity.holder.allFinalSkills!!.get(i)

                        replaceFragment(ClarifySkillRateFragment(), true)
                    }
                }

                replaceFragment(ClarifyViewPagerInfoFragment(), true)
                replaceFragment(ClarifyScheduleFragment(), true)
                replaceFragment(ClarifyCompleteFragment(), true)
                return true
            }
        }
        // Reached when the tag is empty or matches no step.
        return false
    }
}
