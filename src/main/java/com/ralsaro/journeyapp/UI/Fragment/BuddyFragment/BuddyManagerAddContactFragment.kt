/*
 * Lets the user enter a single key contact (name, email and phone info), or pick one from the
 * device contacts, and stores it as the first entry of the hosting BuddyManagerActivity's
 * content.contacts list. onCreateView binds the views, then initializeUI points allItems at that
 * same list, copies entry 0 into the fields and attaches the listeners. Typing writes straight
 * into allItems[0] through one TextWatcher factory that routes each change by the EditText's tag,
 * and it shows or hides the OK button. The add button asks for READ_CONTACTS if it is missing,
 * then opens the system picker, and the picked contact replaces allItems[0]. OK checks the name
 * and email, then either shows the error panel or calls goForward on the activity.
 */
package com.ralsaro.journeyapp.UI.Fragment.BuddyFragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.BuddyActivity.BuddyManagerActivity
import com.ralsaro.journeyapp.Utils.ContactUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.PermissionUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class BuddyManagerAddContactFragment : Fragment() {

    /**
     * Request codes, used only to match the picker and permission callbacks that this fragment
     * receives.
     */
    private val RESULT_PICK_CONTACT = 1
    private val RESULT_READ_CONTACT_PERMISSION = 2

    private lateinit var activity: BuddyManagerActivity
    private lateinit var scrollView: NestedScrollView
    private lateinit var txtInfo: TextView
    private lateinit var btnAddOrDelete: View
    private lateinit var editContactName: EditText
    private lateinit var editContactEmail: EditText
    private lateinit var editContactPhoneNumber: EditText
    private lateinit var btnOk: View
    private lateinit var pnlError: View
    private lateinit var txtError: TextView
    /**
     * Refers to the same list object as activity.content.contacts, so every edit and replacement
     * here is visible to the activity. Only index 0 is ever read or written.
     */
    private lateinit var allItems: ArrayList<KeyContactModel>
    private val permissions = arrayOf(Manifest.permission.READ_CONTACTS)

    // Tags identify which contact field an EditText edits
    private val tagName = "name"
    private val tagEmail = "mail"
    private val tagPhone = "phone"

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_buddy_manager_add_contact, container, false)

        // The "as" cast throws ClassCastException if the fragment is attached to any other
        // activity.
        this.activity = getActivity() as BuddyManagerActivity

        this.scrollView = view.findViewById(R.id.scrollView)
        this.txtInfo = view.findViewById(R.id.txtInfo)
        this.btnAddOrDelete = view.findViewById(R.id.btnAddOrDelete)
        this.editContactName = view.findViewById(R.id.editContactName)
        this.editContactEmail = view.findViewById(R.id.editContactEmail)
        this.editContactPhoneNumber = view.findViewById(R.id.editContactPhoneNumber)
        this.btnOk = view.findViewById(R.id.btnOk)
        this.pnlError = view.findViewById(R.id.pnlError)
        this.txtError = view.findViewById(R.id.txtError)

        initializeUI()

        return view
    }

    private fun initializeUI() {
        var infoText = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.BuddyManagerAddInfo)

        if (this.activity.content.target_user != null) {
            infoText = infoText.replace("{newHireName}", activity.content.target_user.first_name, false)
        }

        this.txtInfo.text = infoText

        // The existing list is kept only when its first entry has a non-empty title, and then OK
        // is shown at once because a name is already present. Otherwise a fresh list holding one
        // blank KeyContactModel replaces it, so allItems[0] always exists for the methods below.
        if (this.activity.content.contacts != null && this.activity.content.contacts.count() > 0
                && this.activity.content.contacts[0].key_contact_title != null && this.activity.content.contacts[0].key_contact_title!!.count() > 0) {
            this.allItems = this.activity.content.contacts
            this.btnOk.visibility = View.VISIBLE
        } else {
            this.activity.content.contacts = ArrayList<KeyContactModel>()
            this.allItems = this.activity.content.contacts
            this.allItems.add(KeyContactModel())
        }
        // The fields are filled before the watchers are attached further down, so this initial
        // setText does not run them and does not change OK's visibility.
        updateTexts()


        this.editContactName.hint = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.BuddyManagerContactNameHint)
        this.editContactEmail.hint = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.BuddyManagerContactEmailHint)
        this.editContactPhoneNumber.hint = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.BuddyManagerContactPhoneNumberHint)

        // One TextWatcher implementation serves all three fields and uses these tags to decide
        // which property of the contact to write.
        this.editContactName.tag = tagName
        this.editContactEmail.tag = tagEmail
        this.editContactPhoneNumber.tag = tagPhone
        this.editContactName.addTextChangedListener(onTextChange(this.editContactName))
        this.editContactEmail.addTextChangedListener(onTextChange(this.editContactEmail))
        this.editContactPhoneNumber.addTextChangedListener(onTextChange(this.editContactPhoneNumber))

        this.btnAddOrDelete.setOnClickListener(onBtnAddDeleteClick())
        this.btnOk.setOnClickListener(onBtnOkClick())
    }

    private fun onBtnOkClick(): View.OnClickListener {
        return View.OnClickListener {
            val contact = this.allItems[0]
            var err: String? = null
            var focusMail = false
            if (!ContactUtil.isNameValid(contact)) {
                err = this.getString(R.string.KeyContactNameEmptyError)
            }

            // This check runs after the name check and overwrites err. When both fail, the email
            // message is shown and focus moves to the email field.
            if (!GeneralUtil.isValidEmail(contact.key_contact_email)) {
                err = this.getString(R.string.KeyContactEmailNotValidError)
                focusMail = true
            }

            if(err != null) {
                this.pnlError.visibility = View.VISIBLE
                // OK stays hidden while an error shows. A later non-empty edit of the name or
                // email brings it back through updateBtnOkVisibility.
                this.btnOk.visibility = View.GONE
                this.txtError.text = err
                // Posting defers the scroll and the focus change until after the current click has
                // been handled, following the visibility changes above.
                this.scrollView.post {
                    scrollView.fullScroll(View.FOCUS_DOWN)
                    if(focusMail) {
                        editContactName.clearFocus()
                        editContactEmail.requestFocus()
                    }
                }
            } else {
                this.pnlError.visibility = View.GONE
                this.activity.goForward()
            }
        }
    }

    private fun updateTexts() {
        val contact = this.allItems[0]
        this.editContactName.setText(contact.key_contact_title)
        this.editContactEmail.setText(contact.key_contact_email)
        this.editContactPhoneNumber.setText(contact.key_contact_info)
    }

    private fun onTextChange(view: EditText): TextWatcher {
        return object: TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // allItems[0] is looked up on every change instead of being captured once, so
                // after a picker result replaces the entry, typing edits the new object.
                val contact = this@BuddyManagerAddContactFragment.allItems[0]
                val tag = view.tag as String
                if (tag == tagName) {
                    contact.key_contact_title = s.toString()
                    // Visibility follows only the field just edited. For example, clearing the
                    // email hides OK even while the name is filled, and phone edits never change
                    // it.
                    this@BuddyManagerAddContactFragment.updateBtnOkVisibility(s.toString())
                } else if (tag == tagEmail) {
                    contact.key_contact_email = s.toString()
                    this@BuddyManagerAddContactFragment.updateBtnOkVisibility(s.toString())
                } else {
                    contact.key_contact_info = s.toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
    }

    /**
     * Empty text hides OK. Non-empty text shows it and also clears any error panel.
     */
    private fun updateBtnOkVisibility(text: String) {
        if (text.length == 0) {
            if (this.btnOk.visibility == View.VISIBLE) {
                this.btnOk.visibility = View.GONE
            }
        } else {
            if (this.btnOk.visibility == View.GONE) {
                this.btnOk.visibility = View.VISIBLE
            }

            this.pnlError.visibility = View.GONE
        }
    }

    private fun goContacts() {
        // Picking from the phone-number table returns the URI of one phone data row, which
        // ContactUtil resolves into a KeyContactModel.
        val intent = Intent(
                Intent.ACTION_PICK,
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI)

        startActivityForResult(intent, this.RESULT_PICK_CONTACT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == this.RESULT_PICK_CONTACT) {
            if (data != null && data!!.data != null) {
                val contactUri = data!!.data
                val contact = ContactUtil.getContactFromUri(this.activity, contactUri)
                if (contact.key_contact_email != null && !contact.key_contact_email.equals("")) {
                    contact.key_contact_info += " | " + contact.key_contact_email
                }
                // This replaces the entry in the shared list. updateTexts then runs the watchers,
                // which write the same values back. OK is forced visible whatever the watchers
                // decided, and validation still happens on the OK click.
                this.allItems[0] = contact
                updateTexts()
                this.btnOk.visibility = View.VISIBLE
                this.pnlError.visibility = View.GONE
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun onBtnAddDeleteClick(): View.OnClickListener {
        return View.OnClickListener {
            // When the permission is missing, nothing opens yet. The picker opens only once
            // onRequestPermissionsResult receives this request code with a grant.
            if (!PermissionUtil.hasPermissions(this.activity, *permissions)) {
                requestPermissions(permissions, RESULT_READ_CONTACT_PERMISSION);
            } else {
                goContacts()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == RESULT_READ_CONTACT_PERMISSION) {
            // An empty grantResults array, as from a cancelled request, is treated like a denial,
            // so the picker is not opened.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goContacts()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
