/*
 * Drives a five-page buddy flow, tracking the current page in indexPage from 0 to 4. Pages 1 to 3
 * come from the no-argument goForward, and page 4 comes from the choice overload, which also
 * records whether the buddy was accepted. After each move, updateProgressAndButtonsUI turns the
 * index into a progress percentage and forward-button visibility. Closing on the last page submits
 * the buddy result through PostBuddyTask before the intent is updated and the activity finishes.
 */
package com.ralsaro.journeyapp.UI.Activity.BuddyActivity

import android.os.Bundle
import android.view.View

import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.RequestModels.PostBuddyRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Tasks.PostBuddyTask
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.BuddyFragment.BuddyManagerAddContactFragment
import com.ralsaro.journeyapp.UI.Fragment.BuddyFragment.BuddyManagerCommunicateBuddyFragment
import com.ralsaro.journeyapp.UI.Fragment.BuddyFragment.BuddyManagerCompleteFragment
import com.ralsaro.journeyapp.UI.Fragment.BuddyFragment.BuddyManagerInfo2Fragment
import com.ralsaro.journeyapp.UI.Fragment.BuddyFragment.BuddyManagerInfoFragment
import com.ralsaro.journeyapp.UI.Fragment.BuddyFragment.BuddyManagerSelectChoiceFragment
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil

class BuddyManagerActivity : BaseManagerNewHireActivity() {

    /**
     * Kept in step with the fragment shown. Back decrements it but never below 0.
     */
    private var indexPage = 0
    private val totalPageCount = 5

    private var isBuddyAccepted = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getContentDetails()
    }

    fun initializeUI() {
        replaceFragment(BuddyManagerInfoFragment(), false)

        updateProgressAndButtonsUI()
    }

    override fun goForward() {
        // Indexes past 3 match no branch and only increment. The forward button is hidden from
        // index 3 on, so it cannot push the index there.
        indexPage += 1

        when (indexPage) {
            1 -> replaceFragment(BuddyManagerInfo2Fragment(), true)
            2 -> replaceFragment(BuddyManagerAddContactFragment(), true)
            3 -> replaceFragment(BuddyManagerSelectChoiceFragment(), true)
        }

        updateProgressAndButtonsUI()
    }

    /**
     * Choice 0 records the buddy as accepted for the close-time submit. Choice 1 sets it to false.
     * Any other value only advances indexPage.
     */
    fun goForward(selectedChoiceIndex: Int) {
        // Called from index 3, this always lands on the last index, 4, whichever choice is made.
        indexPage += 1

        when (selectedChoiceIndex) {
            0 -> {
                replaceFragment(BuddyManagerCompleteFragment(), true)
                isBuddyAccepted = true
            }
            1 -> {
                replaceFragment(BuddyManagerCommunicateBuddyFragment(), true)
                isBuddyAccepted = false
            }
        }

        updateProgressAndButtonsUI()
    }

    private fun updateProgressAndButtonsUI() {

        // 100 / 5f = 20, so index 0 gives 20 and index 4 gives 100, truncated by toInt.
        val progressPercentage = ((indexPage + 1) * (100 / totalPageCount.toFloat()))

        // Index 3 advances only through a choice and index 4 is the last page, so forward is hidden on both.
        if (indexPage >= 3) {
            updateBtnForwardVisibility(false)
        }
        else {
            updateBtnForwardVisibility(true)
        }

        super.updateProgressUI(progressPercentage.toInt())
    }

    override fun onBackClick() = View.OnClickListener{ onBackPressed() }

    override fun onForwardClick() = View.OnClickListener{ goForward() }

    override fun onCloseClick() = View.OnClickListener {

        // Submits only on the last page, index 4. Closing earlier skips the API call but still
        // updates the intent and finishes.
        if (indexPage == totalPageCount - 1) {
            // Submit API
            submitData(isBuddyAccepted)
        }

        // update intent
        updateIntent()

        finish()
    }

    override fun onBackPressed() {

        // Only the index is clamped at 0. super.onBackPressed still runs at page 0.
        if (indexPage - 1 != -1) {
            indexPage -= 1
        }

        updateProgressAndButtonsUI()

        super.onBackPressed()
    }

    fun submitData(isBuddyAccepted : Boolean) {
        // Marks the content fully complete before analytics are saved with that progress.
        setContentProgress(100)

        GeneralUtil.saveAnalytics(this, content, progress, timerHandler, sessionUuid)

        val body = PostBuddyRequestModel()
        body.content_id = content.id
        body.journey_item_id = content.journey_item_id
        body.key_contacts = content.contacts
        // The parameter shadows the field, and the caller passes the field value chosen in
        // goForward(selectedChoiceIndex).
        body.is_buddy_accepted = BooleanUtil.toInt(isBuddyAccepted)

        // Both callbacks are empty, so the result is ignored and the activity may already be
        // finishing when it arrives.
        val task = PostBuddyTask(this, object: ApiCallListener {
            override fun OnSuccess(obj: Any) { }

            override fun OnError(resultError: BaseResultModel) { }
        })

        val user = SaveLoadUtil.getUser(this)

        task.setRequest(body)
        // The request is authenticated with the token of the locally saved user.
        task.setToken(user.authToken)
        task.start()
    }
}
