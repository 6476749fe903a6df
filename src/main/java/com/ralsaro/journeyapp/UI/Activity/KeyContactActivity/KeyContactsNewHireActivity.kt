/*
 * Runs the new hire's key-contact flow as a series of fragments. It goes from an info page to a
 * contacts list, then to a confirm page when every contact is checked or a reminder page
 * otherwise, then to an optional prompt to enable notifications and finally a notify page. The
 * activity's own indexPage follows the stack: goForward raises it and onBackPressed lowers it.
 * updateProgressAndButtonsUI sets the buttons from indexPage and the progress bar from the share
 * of checked contacts. postCheck sends the checked ids, and confirm records full progress and
 * analytics and then closes the screen.
 */
package com.ralsaro.journeyapp.UI.Activity.KeyContactActivity

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.RequestModels.PostKeyContactCheckRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.PostKeyContactCheckTask
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifyEnableNotificationsFragment
import com.ralsaro.journeyapp.UI.Fragment.KeyContactNewHire.KeyContactNewHireConfirmFragment
import com.ralsaro.journeyapp.UI.Fragment.KeyContactNewHire.KeyContactNewHireContacts
import com.ralsaro.journeyapp.UI.Fragment.KeyContactNewHire.KeyContactNewHireForgetCheck
import com.ralsaro.journeyapp.UI.Fragment.KeyContactNewHire.KeyContactNewHireInfoFragment
import com.ralsaro.journeyapp.UI.Fragment.KeyContactNewHire.KeyContactNewHireNotifyFragment
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class KeyContactsNewHireActivity : BaseManagerNewHireActivity()
{
    private val activity = this
    /**
     * Page position: 0 is info, 1 is contacts, 2 is confirm or reminder, and 3 is notify. The
     * notifications prompt keeps the value 2.
     */
    private var indexPage = 0
    private lateinit var progressView: ProgressBar
    private lateinit var txtCompletion: TextView
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        progressView = findViewById(R.id.progressView)
        txtCompletion = findViewById(R.id.txtCompletion)
        getContentDetails()
    }

    fun initializeUI()
    {
        replaceFragment(KeyContactNewHireInfoFragment(), false)
        updateProgressAndButtonsUI()
    }

    override fun goForward()
    {
        indexPage++
        val currentFragment = getCurrentFragment()
        if (currentFragment is KeyContactNewHireInfoFragment)
        {
            replaceFragment(KeyContactNewHireContacts(), true)
        } else if (currentFragment is KeyContactNewHireContacts)
        {
            // Any unchecked contact sends the user to the reminder page instead of the confirm
            // page.
            if (isAllChecked)
            {
                replaceFragment(KeyContactNewHireConfirmFragment(), true)
            } else
            {
                replaceFragment(KeyContactNewHireForgetCheck(), true)
            }
        } else if (currentFragment is KeyContactNewHireConfirmFragment ||
            currentFragment is KeyContactNewHireForgetCheck)
        {
            if (GeneralUtil.isNotificationsEnabled(activity))
            {
                replaceFragment(KeyContactNewHireNotifyFragment(), true)
            } else
            {
                // The prompt is not counted as a page. onBackPressed skips its decrement while the
                // prompt is current, and leaving the prompt raises the index to 3.
                indexPage--
                replaceFragment(ClarifyEnableNotificationsFragment(), true)
            }
        } else if (currentFragment is ClarifyEnableNotificationsFragment)
        {
            replaceFragment(KeyContactNewHireNotifyFragment(), true)
        }
        updateProgressAndButtonsUI()
    }

    private val totalPageCount = 3
    fun updateProgressAndButtonsUI()
    {
        val tempIndex = getString(R.string.CompletionProgress)
        // Progress is the share of checked contacts, not of pages: 3 contacts with 2 checked give
        // 100/3*2 ≈ 66.67, truncated to 66. An empty list gives 0.
        val partialIndex = if (content.contacts.size != 0) 100f / content.contacts.size else 0f
        var completed = 0
        for (item in content.contacts)
        {
            if (BooleanUtil.toBoolean(item.is_checked))
                completed++
        }
        updateProgressUI((partialIndex * completed).toInt())
        // The info and contacts pages show only the close button.
        if (indexPage == 0 || indexPage == 1)
        {
            updateBtnBackVisibility(false)
            updateBtnForwardVisibility(false)
            updateBtnCloseVisibility(true)
        } else
        {
            // With every contact checked, the confirm page (2) shows only back and the notify page
            // (3) shows only close, and indexes above 3 leave the buttons as they were. With any
            // contact unchecked, every index from 2 up shows back and close.
            if (isAllChecked)
            {
                if (indexPage == 2)
                {
                    updateBtnBackVisibility(true)
                    updateBtnForwardVisibility(false)
                    updateBtnCloseVisibility(false)
                } else if (indexPage == 3)
                {
                    updateBtnBackVisibility(false)
                    updateBtnForwardVisibility(false)
                    updateBtnCloseVisibility(true)
                }
            } else
            {
                updateBtnBackVisibility(true)
                updateBtnForwardVisibility(false)
                updateBtnCloseVisibility(true)
            }
        }
    }

    fun postCheck()
    {
        // Only the ids of checked contacts are sent. A failed post shows the error popup; the next
        // check sends every checked id again.
        val contacts = ArrayList<Int>()
        for (item in content.contacts)
        {
            if (BooleanUtil.toBoolean(item.is_checked))
                contacts.add(item.id)
        }
        val model = PostKeyContactCheckRequestModel()
        model.contacts = contacts
        model.journey_item_id = content.journey_item_id
        val postContentCheckTask = PostKeyContactCheckTask(this, object : ApiCallListener
        {
            override fun OnSuccess(obj: Any)
            {

            }

            override fun OnError(resultError: BaseResultModel)
            {
                PopupUtil.showAnBaseErrorPopup(activity, StringUtil.getStringForLanguage(activity, content.lang, R.string.ErrorBaseMessage))
            }
        })
        val user = SaveLoadUtil.getUser(this)
        postContentCheckTask.setRequest(model)
        postContentCheckTask.setToken(user.authToken)
        postContentCheckTask.start()
    }

    fun confirm()
    {
        // Progress is set to 100 before saveAnalytics is passed progress, and finish() runs only
        // after both.
        setContentProgress(100)
        GeneralUtil.saveAnalytics(this, content, progress, timerHandler, sessionUuid)
        finish()
    }

    override fun onBackClick(): View.OnClickListener
    {
        return View.OnClickListener {
            // At index 0 the base back action runs directly, which bypasses this class's
            // onBackPressed and so skips its index and button update. At any other index the
            // override lowers the index first.
            var indexPage = indexPage
            if (indexPage - 1 == -1)
            {
                super@KeyContactsNewHireActivity.onBackPressed()
            } else
            {
                onBackPressed()
            }
        }
    }

    override fun onBackPressed()
    {
        var indexPage = indexPage
        // The index never goes below zero. It is not lowered on the notifications prompt because
        // entering the prompt left the index unchanged.
        if (indexPage - 1 != -1 && getCurrentFragment() !is ClarifyEnableNotificationsFragment)
            this.indexPage = indexPage - 1
        updateProgressAndButtonsUI()
        super.onBackPressed()
    }

    override fun onForwardClick(): View.OnClickListener
    {
        return View.OnClickListener { goForward() }
    }

    /**
     * True when no contact has an unchecked flag, so an empty list counts as all checked. For
     * example, flags true and false give false.
     */
    val isAllChecked: Boolean
        get()
        {
            for (item in content.contacts)
            {
                if (!BooleanUtil.toBoolean(item.is_checked))
                    return false
            }
            return true
        }

    override fun onCloseClick(): View.OnClickListener
    {
        return View.OnClickListener {
            // On the contacts page with an unchecked contact, close advances to the reminder page
            // instead of finishing. On every other page it finishes.
            if (isAllChecked || indexPage != 1)
                finish()
            else
                goForward()
        }
    }

}
