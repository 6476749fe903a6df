/*
 * Lets the user build a list of key contacts for the hosting activity's content, with the rows
 * shown and edited by KeyContactsManagerLayoutList. The fragment and the adapter work on the
 * contacts list taken from activity.getContent(), which is kept ending in a blank row to fill in.
 * Adapter callbacks switch the Ok button, the error panel and the Done button on and off. Ok
 * checks the last row and, if it is valid, appends a new blank row. A phone-contact pick first
 * asks for READ_CONTACTS, then opens the picker and writes the chosen contact into the row stored
 * in addContactPosition.
 */
package com.ralsaro.journeyapp.UI.Fragment.KeyContactManager

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Adapters.KeyContacts.KeyContactsManagerLayoutList
import com.ralsaro.journeyapp.Interfaces.KeyContactsManagerAdapterListenerV2
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.KeyContactActivity.KeyContactsManagerActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.ContactUtil
import com.ralsaro.journeyapp.Utils.PermissionUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.NonFocusingScrollView

class KeyContactManagerAddFragment : Fragment()
{
    /**
     * Assigned by a cast in onCreateView, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    private lateinit var activity: KeyContactsManagerActivity
    private lateinit var pnlContactsParent: LinearLayout
    /**
     * Request code that lets onActivityResult tell the contact-picker result apart from other
     * results.
     */
    private val RESULT_PICK_CONTACT = 1
    /**
     * Request code matched in onRequestPermissionsResult to reopen the picker after the permission
     * is granted.
     */
    private val RESULT_READ_CONTACT_PERMISSION = 2

    private lateinit var btnOk: View
    private lateinit var pnlError: View
    private lateinit var txtOk: TextView
    private lateinit var txtError: TextView
    private lateinit var txtDone: TextView
    private lateinit var btnDone: View
    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    private lateinit var scrollView: NonFocusingScrollView

    private lateinit var adapter: KeyContactsManagerLayoutList

    private val permissions = arrayOf(Manifest.permission.READ_CONTACTS)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val view = inflater.inflate(R.layout.fragment_key_contact_manager_add, container, false)

        activity = getActivity() as KeyContactsManagerActivity

        pnlContactsParent = view.findViewById(R.id.pnlContactsParent)
        txtOk = view.findViewById(R.id.txtOk)
        btnOk = view.findViewById(R.id.btnOk)
        pnlError = view.findViewById(R.id.pnlError)
        txtError = view.findViewById(R.id.txtError)
        txtDone = view.findViewById(R.id.txtDone)
        btnDone = view.findViewById(R.id.btnDone)
        txtTitle = view.findViewById(R.id.txtTitle)
        txtInfo = view.findViewById(R.id.txtInfo)
        scrollView = view.findViewById(R.id.scrollView)

        // Must run after every findViewById above, because initializeUI uses all of these views.
        initializeUI()

        return view
    }

    private fun initializeUI()
    {
        var txt = StringUtil.getStringForLanguage(activity, activity.getContent().lang, R.string.KeyContactManagerAddInfo)
        // The title string holds a {newHireName} placeholder, which is filled with the target
        // user's first name.
        txt = txt.replace("{newHireName}", activity.getContent().target_user.first_name)
        txtTitle.text = txt
        txtInfo.text = StringUtil.getStringForLanguage(activity, activity.getContent().lang, R.string.KeyContactManagerAddInfo2)

        txtOk.text = StringUtil.getStringForLanguage(activity, activity.getContent().lang, R.string.Ok)
        txtDone.text = StringUtil.getStringForLanguage(activity, activity.getContent().lang, R.string.IamDone)

        var contacts = ArrayList<KeyContactModel>()
        if (activity.getContent().contacts != null && activity.getContent().contacts.size > 0)
        {
            // From here on, contacts refers to the list that the content returns, and the adapter
            // is given that list.
            contacts = activity.getContent().contacts
            var contact = contacts.get(contacts.size - 1)
            // Appends a blank row when the last saved row has a title, so the list ends with an
            // empty row to edit; three titled contacts become four rows.
            if (contact.key_contact_title != null && contact.key_contact_title.length > 0)
            {
                contacts.add(KeyContactModel())
            }

            // Shown straight away, but the updateBtnDoneUI call at the end of initializeUI
            // rechecks the rule and may collapse it again.
            btnDone.visibility = View.VISIBLE
        }
        else
        {
            // With no saved contacts, the content gets a fresh list holding one blank row, so the
            // adapter never starts empty.
            activity.getContent().contacts = ArrayList<KeyContactModel>()
            activity.getContent().contacts.add(KeyContactModel())
            contacts = activity.getContent().contacts
        }

        adapter = KeyContactsManagerLayoutList(activity, pnlContactsParent, contacts, activity.getContent().lang, adapterListener, scrollView)
        adapter.initialize()

        btnOk.setOnClickListener(onBtnOkClick)
        btnDone.setOnClickListener(onBtnDoneClick)

        updateBtnDoneUI()
    }

    /**
     * Index of the row that asked for a contact pick, kept through the permission request and the
     * picker round trip until onActivityResult uses it.
     */
    private var addContactPosition = 0

    private val adapterListener: KeyContactsManagerAdapterListenerV2 = object : KeyContactsManagerAdapterListenerV2
    {
        override fun addContactClick(position: Int)
        {
            addContactPosition = position
            // When the permission is missing, the picker opens only from
            // onRequestPermissionsResult after a grant; if the user denies it, nothing further
            // happens.
            if (!PermissionUtil.hasPermissions(activity, *permissions))
            {
                requestPermissions(permissions, RESULT_READ_CONTACT_PERMISSION)
            }
            else
            {
                goContacts()
            }
        }

        override fun onItemDeleted()
        {
            // A deletion changes the row count, so the Done rule and the countdown text are
            // recomputed, and any stale error is hidden.
            updateBtnDoneUI()
            updateInfoText()
            AnimationUtil.collapse(pnlError)
        }

        override fun onItemAdded()
        {
        }

        override fun onItemFocused()
        {
        }

        override fun onLastItemStatusChange(nameTextLength: Int)
        {
            // An empty name on the last row hides Ok; typing a name shows it again and clears any
            // earlier error.
            if (nameTextLength == 0)
            {
                AnimationUtil.collapse(btnOk)
            }
            else
            {
                AnimationUtil.expand(btnOk, scrollView)
                AnimationUtil.collapse(pnlError)
            }

            updateBtnDoneUI()
        }
    }

    private val onBtnOkClick = View.OnClickListener { view ->
        val lastItem = adapter.allItems.get(adapter.allItems.size - 1)
        // Check last item for errors
        var error: String? = null
        if (!ContactUtil.isNameValid(lastItem))
        {
            error = StringUtil.getStringForLanguage(activity, activity.getContent().lang, R.string.KeyContactNameEmptyError)
        }

        // Runs after the name check and overwrites its message, so when both checks fail the email
        // error is the one shown.
        if (!ContactUtil.isMailValid(lastItem))
        {
            error = StringUtil.getStringForLanguage(activity, activity.getContent().lang, R.string.KeyContactEmailNotValidError)
        }

        // Check status
        if (error != null)
        {
            pnlError.visibility = View.VISIBLE
            // Ok stays hidden until onLastItemStatusChange fires again for the last row. The
            // scroll is posted so it runs after the error panel has been laid out.
            btnOk.visibility = View.GONE
            txtError.setText(error)

            scrollView.post(Runnable {
                scrollView.fullScroll(View.FOCUS_DOWN)
            })

            updateBtnDoneUI()
        }
        else
        {
            // A valid last row gets a new blank row after it, which restores the invariant that
            // the list ends with an empty row.
            adapter.addItem(KeyContactModel())
            btnOk.visibility = View.GONE
            pnlError.visibility = View.GONE
            updateBtnDoneUI()
            updateInfoText()
        }
    }

    private fun updateBtnDoneUI()
    {
        // Relies on the list never being empty, which initializeUI ensures by always starting with
        // at least one row.
        val lastItem = adapter.allItems.get(adapter.allItems.size - 1)

        // Four rows with a blank last row expand Done and enable forward navigation in the
        // activity; four rows whose last row has a title collapse both.
        if (adapter.allItems.size > 3 && (lastItem.key_contact_title == null || lastItem.key_contact_title.length == 0))
        {
            AnimationUtil.expand(btnDone, scrollView)
            activity.updateBtnForwardVisibility(true)
        }
        else
        {
            AnimationUtil.collapse(btnDone)
            activity.updateBtnForwardVisibility(false)
        }
    }

    private fun updateInfoText()
    {
        // The text counts down as rows are added: one row shows the base prompt, two rows "two
        // more", three rows "one more", and four rows hide it. Five or more rows leave it as it
        // is.
        if (adapter.allItems.size == 1)
        {
            AnimationUtil.expand(txtInfo)
            txtInfo.text = StringUtil.getStringForLanguage(activity, activity.getContent().lang, R.string.KeyContactManagerAddInfo2)
        }

        if (adapter.allItems.size == 2)
        {
            AnimationUtil.expand(txtInfo)
            txtInfo.text = StringUtil.getStringForLanguage(activity, activity.getContent().lang, R.string.KeyContactManagerAddInfo2_TwoMore)
        }
        else if (adapter.allItems.size == 3)
        {
            AnimationUtil.expand(txtInfo)
            txtInfo.text = StringUtil.getStringForLanguage(activity, activity.getContent().lang, R.string.KeyContactManagerAddInfo2_OneMore)
        }
        else if (adapter.allItems.size == 4)
        {
            AnimationUtil.collapse(txtInfo)
        }
    }

    private val onBtnDoneClick = View.OnClickListener { view ->
        if (adapter.allItems.size < 3)
        {
            txtError.text = StringUtil.getStringForLanguage(activity, activity.getContent().lang, R.string.KeyContactManagerAddInfo2)
            pnlError.visibility = View.VISIBLE
            scrollView.post(Runnable {
                scrollView.fullScroll(View.FOCUS_DOWN)
            })
        }
        else
        {
            activity.goForward()
        }
    }

    private fun goContacts()
    {
        // Picks from phone data rows; the chosen row's Uri comes back to onActivityResult under
        // RESULT_PICK_CONTACT.
        var intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        startActivityForResult(intent, RESULT_PICK_CONTACT)
    }

    fun onKeyboardOpen()
    {
        // Posted so the scroll runs after the layout change from the keyboard. Focus is saved and
        // then restored because fullScroll can move focus to another view.
        scrollView.post(Runnable {
            var currentFocus = activity.currentFocus
            scrollView.fullScroll(View.FOCUS_DOWN)
            currentFocus?.requestFocus()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == RESULT_PICK_CONTACT && data != null && data.getData() != null)
            {
                var contacturi: Uri = data.getData()!!
                var c = ContactUtil.getContactFromUri(activity, contacturi)
                if (c.key_contact_email != null && c.key_contact_email != "")
                {
                    c.key_contact_info = c.key_contact_info + " | " + c.key_contact_email
                }

                // Replaces the row that started the pick, then shows Ok so the user can confirm
                // it, and hides any old error.
                adapter.updateItem(addContactPosition, c)
                btnOk.visibility = View.VISIBLE
                pnlError.visibility = View.GONE
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        if (requestCode == RESULT_READ_CONTACT_PERMISSION)
        {
            // Only the first result is checked, because exactly one permission, READ_CONTACTS, is
            // requested.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                goContacts()
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
