/*
 * Runs the manager's key-contact flow as a series of fragments: an info page, an add page, a
 * detail page, an optional prompt to enable notifications and a finish page. Page state lives in
 * content.keyContactsManagerHolder, which onCreate creates when absent and initializeUI binds to
 * holder. goForward and onBackPressed keep holder.indexPage in step with the fragment stack and
 * recompute the progress bar from it. At start the stack can be rebuilt up to
 * content.lastFragmentTag, and submitData posts the titled contacts with the manager's note using
 * the saved user's token.
 */
package com.ralsaro.journeyapp.UI.Activity.KeyContactActivity

import android.os.Bundle
import android.view.View
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.Holders.KeyContactsManagerHolderModel
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.Models.RequestModels.PostKeyContactRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.PostKeyContactsTask
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifyEnableNotificationsFragment
import com.ralsaro.journeyapp.UI.Fragment.KeyContactManager.KeyContactManagerAddDetailFragment
import com.ralsaro.journeyapp.UI.Fragment.KeyContactManager.KeyContactManagerAddFragment
import com.ralsaro.journeyapp.UI.Fragment.KeyContactManager.KeyContactManagerFinishFragment
import com.ralsaro.journeyapp.UI.Fragment.KeyContactManager.KeyContactManagerInfoFragment
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class KeyContactsManagerActivity : BaseManagerNewHireActivity()
{
    private val activity = this
    fun initializeUI()
    {
        // holder must be bound here before goForward, onBackPressed or updateProgressUI run, since
        // all of them read this lateinit field.
        holder = content.keyContactsManagerHolder
        if (!showLastFragmentIfExist())
            replaceFragment(KeyContactManagerInfoFragment(), false)
        updateProgressUI()
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        // The holder is created only when absent, so an existing one keeps its indexPage.
        if (content.keyContactsManagerHolder == null)
        {
            content.keyContactsManagerHolder = KeyContactsManagerHolderModel()
        }
        getContentDetails()
    }

    /**
     * Bound in initializeUI; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var holder: KeyContactsManagerHolderModel
    override fun goForward()
    {
        // The index rises before the page switch, and any branch that should not count as a step
        // undoes it.
        holder.indexPage++
        val currentFragment = getCurrentFragment()
        if (currentFragment is KeyContactManagerInfoFragment)
        {
            replaceFragment(KeyContactManagerAddFragment(), true)
        } else if (currentFragment is KeyContactManagerAddFragment)
        {
            // Drops the last entry of content.contacts before the detail page is shown; the list
            // must hold at least one entry here, or removeAt(-1) throws.
            content.contacts.removeAt(content.contacts.size - 1)
            replaceFragment(KeyContactManagerAddDetailFragment(), true)
        } else if (currentFragment is KeyContactManagerAddDetailFragment)
        {
            if (GeneralUtil.isNotificationsEnabled(activity))
            {
                replaceFragment(KeyContactManagerFinishFragment(), true)
            } else
            {
                // The notifications prompt does not count as a page, so the index is lowered
                // again; leaving the prompt for the finish page raises it once more, and
                // onBackPressed skips its decrement while the prompt is current.
                holder.indexPage--
                replaceFragment(ClarifyEnableNotificationsFragment(), true)
            }
        } else if (currentFragment is ClarifyEnableNotificationsFragment)
        {
            replaceFragment(KeyContactManagerFinishFragment(), true)
        }
        updateProgressUI()
    }

    /**
     * Rebuilds the fragment stack up to the page named by content.lastFragmentTag, pushing each
     * earlier page first and in order so that back navigation can reach it. It returns false for a
     * null or empty tag and for any other name, including the notifications prompt, and the caller
     * then shows the info page.
     */
    private fun showLastFragmentIfExist(): Boolean
    {
        val tag = content.lastFragmentTag
        if (tag != null && tag.isNotEmpty())
        {
            if (KeyContactManagerInfoFragment::class.java.name == tag)
            {
                replaceFragment(KeyContactManagerInfoFragment(), false)
                return true
            } else if (KeyContactManagerAddFragment::class.java.name == tag)
            {
                replaceFragment(KeyContactManagerInfoFragment(), false)
                replaceFragment(KeyContactManagerAddFragment(), true)
                return true
            } else if (KeyContactManagerAddDetailFragment::class.java.name == tag)
            {
                replaceFragment(KeyContactManagerInfoFragment(), false)
                replaceFragment(KeyContactManagerAddFragment(), true)
                replaceFragment(KeyContactManagerAddDetailFragment(), true)
                return true
            } else if (KeyContactManagerFinishFragment::class.java.name == tag)
            {
                replaceFragment(KeyContactManagerInfoFragment(), false)
                replaceFragment(KeyContactManagerAddFragment(), true)
                replaceFragment(KeyContactManagerAddDetailFragment(), true)
                replaceFragment(KeyContactManagerFinishFragment(), true)
                return true
            }
        }

        return false

    }

    private fun updateProgressUI()
    {
        // Share of pages reached, truncated to an Int: with totalPageCount 4 and indexPage 1 this
        // is 100/4*2 = 50, and with indexPage 3 it is 100.
        val progress = (100f / holder.totalPageCount * (holder.indexPage + 1)).toInt()
        updateProgressUI(progress)
    }

    override fun onBackPressed()
    {
        // Until the base class reports it is initialized, holder may be unbound, so only the
        // default back action runs.
        if (!isInitialized) {
            super.onBackPressed()
            return
        }
        var indexPage = holder.indexPage
        // The index never goes below zero. It is left alone on the notifications prompt because
        // entering the prompt did not raise it.
        if (indexPage - 1 != -1 && getCurrentFragment() !is ClarifyEnableNotificationsFragment)
            holder.indexPage--
        updateProgressUI()
        super.onBackPressed()
    }

    override fun onBackClick(): View.OnClickListener
    {
        return View.OnClickListener { onBackPressed() }
    }

    override fun onForwardClick(): View.OnClickListener
    {
        return View.OnClickListener { goForward() }
    }

    override fun onCloseClick(): View.OnClickListener
    {
        return View.OnClickListener {
            updateIntent()
            getCurrentFragment()
            finish()
        }
    }

    /**
     * Only contacts with a non-null, non-empty title are posted. Progress is set to 100 and
     * analytics are saved before the request starts; a failed post shows the error popup.
     */
    fun submitData(textNote: String)
    {
        val model = PostKeyContactRequestModel()
        model.content_id = content.id
        model.journey_item_id = content.journey_item_id
        val contacts = ArrayList<KeyContactModel>()
        for (item in content.contacts)
        {
            if (item.key_contact_title != null && item.key_contact_title != "")
                contacts.add(item)
        }
        model.key_contacts = contacts
        model.managers_note = textNote

        setContentProgress(100)
        GeneralUtil.saveAnalytics(this, content, progress, timerHandler, sessionUuid)

        val postContentCheckTask = PostKeyContactsTask(this, object : ApiCallListener
        {
            override fun OnSuccess(obj: Any)
            {

            }

            override fun OnError(resultError: BaseResultModel)
            {
                PopupUtil.showAnBaseErrorPopup(this@KeyContactsManagerActivity, StringUtil.getStringForLanguage(this@KeyContactsManagerActivity, content.lang, R.string.ErrorBaseMessage))
            }
        })
        // The request and token must both be set before start(). The token comes from the user
        // saved on the device.
        val user = SaveLoadUtil.getUser(this)
        postContentCheckTask.setRequest(model)
        postContentCheckTask.setToken(user.authToken)
        postContentCheckTask.start()
    }
}
