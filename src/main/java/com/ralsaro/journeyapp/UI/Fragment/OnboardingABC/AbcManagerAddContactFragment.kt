/*
 * Lets a manager enter one key contact (name, email, phone) during ABC onboarding, either by
 * typing or by picking it from the device contacts. It reads and writes the first element of the
 * host activity's content.contacts list, so edits land in the activity's shared state without a
 * separate save step. Text watchers copy each field into that element and toggle the Ok button.
 * The add button asks for READ_CONTACTS if needed and then opens the contact picker, whose result
 * replaces the element and refills the fields. Ok validates name and email, then either shows the
 * error panel or calls goForward on the activity.
 */
package com.ralsaro.journeyapp.UI.Fragment.OnboardingABC

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.ABCOnBoardingActivity
import com.ralsaro.journeyapp.Utils.ContactUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.PermissionUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class AbcManagerAddContactFragment: Fragment() {

    /**
     * Points at the same list object as abcActivity.content.contacts; only index 0 is read or
     * written, and initializeUI makes sure that index exists.
     */
    private lateinit var allItems: ArrayList<KeyContactModel>
    private lateinit var abcActivity: ABCOnBoardingActivity
    private lateinit var scrollView: NestedScrollView;
    private lateinit var txtTitleTop: TextView;
    private lateinit var txtInfo: TextView;
    private lateinit var txtOk: TextView;
    private lateinit var btnAddOrDelete: View;
    private lateinit var editContactName: EditText;
    private lateinit var editContactEmail: EditText;
    private lateinit var editContactPhoneNumber: EditText;
    private lateinit var btnOk: View;
    private lateinit var pnlError: View;
    private lateinit var txtError: TextView;

    /**
     * Request codes that tell the picker result apart from the permission result; they only need
     * to differ from each other inside this fragment.
     */
    private final val RESULT_PICK_CONTACT = 1
    private final val RESULT_READ_CONTACT_PERMISSION = 2

    private val permissions = arrayOf(
        Manifest.permission.READ_CONTACTS,
    )

    /**
     * Set as tags on each EditText so the shared TextWatcher knows which contact field to update;
     * any tag other than name or email is treated as the phone.
     */
    private val tagName = "name"
    private val tagEmail = "mail"
    private val tagPhone = "phone"
    private val tagCurrentFocus = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_abc_manager_add_contact, container, false)


        // The fragment only works when hosted in ABCOnBoardingActivity; any other host throws
        // here.
        abcActivity = activity as ABCOnBoardingActivity?
            ?: throw NullPointerException("null cannot be cast to non-null type com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.ABCOnBoardingActivity")

        scrollView = view.findViewById<NestedScrollView>(R.id.scrollView)
        txtTitleTop = view.findViewById<TextView>(R.id.txtTitleTop)
        txtInfo = view.findViewById<TextView>(R.id.txtInfo)
        txtOk = view.findViewById<TextView>(R.id.txtOk)
        btnAddOrDelete = view.findViewById<View>(R.id.btnAddOrDelete)
        editContactName = view.findViewById<EditText>(R.id.editContactName)
        editContactEmail = view.findViewById<EditText>(R.id.editContactEmail)
        editContactPhoneNumber = view.findViewById<EditText>(R.id.editContactPhoneNumber)
        btnOk = view.findViewById<View>(R.id.btnOk)
        pnlError = view.findViewById<View>(R.id.pnlError)
        txtError = view.findViewById<TextView>(R.id.txtError)
        initializeUI()
        return view
    }

    /**
     * Initialize UI of the class
     */
    private fun initializeUI()
    {
        txtOk.text = StringUtil.getStringForLanguage(abcActivity,
            abcActivity.content.lang,
            R.string.Ok)
        txtTitleTop.text = StringUtil.getStringForLanguage(abcActivity,
            abcActivity.content.lang,
            R.string.Buddy)
        var text = StringUtil.getStringForLanguage(abcActivity,
            abcActivity.content.lang,
            R.string.ABCManagerAddInfo)
        // The {newHireName} placeholder is replaced only when a target user exists; otherwise the
        // text is shown unchanged.
        if (abcActivity.content.target_user != null)
            text = text?.replace("{newHireName}", abcActivity.content.target_user.first_name)
        txtInfo.text = text

        // When there is no first contact with a non-empty title, a new list holding one empty
        // KeyContactModel is put on the activity content and shared with allItems. For example, a
        // list whose first item has title "" is replaced, and any later entries are dropped.
        // Otherwise the existing list is reused and Ok is shown at once, since a name already
        // exists.
        if (abcActivity.content.contacts == null ||
            abcActivity.content.contacts.size == 0 ||
            abcActivity.content.contacts.get(0).key_contact_title == null ||
            abcActivity.content.contacts.get(0).key_contact_title.isEmpty()) {
            abcActivity.content.contacts = arrayListOf()
            this.allItems = abcActivity.content.contacts
            this.allItems.add(KeyContactModel())
        } else {
            this.allItems = abcActivity.content.contacts
            btnOk.visibility = View.VISIBLE
        }

        // Runs before the watchers are attached, so these setText calls neither write back nor
        // change Ok visibility.
        updateTexts()

        editContactName.hint = StringUtil.getStringForLanguage(abcActivity, abcActivity.content.lang, R.string.BuddyManagerContactNameHint)
        editContactEmail.hint  = StringUtil.getStringForLanguage(abcActivity, abcActivity.content.lang, R.string.BuddyManagerContactEmailHint)
        editContactPhoneNumber.hint = StringUtil.getStringForLanguage(abcActivity, abcActivity.content.lang, R.string.BuddyManagerContactPhoneNumberHint)

        editContactName.tag = tagName
        editContactEmail.tag = tagEmail
        editContactPhoneNumber.tag = tagPhone

        editContactName.addTextChangedListener(onTextChange(editContactName))
        editContactEmail.addTextChangedListener(onTextChange(editContactEmail))
        editContactPhoneNumber.addTextChangedListener(onTextChange(editContactPhoneNumber))

        btnAddOrDelete.setOnClickListener(onBtnAddDeleteClick())
        btnOk.setOnClickListener(onBtnOkClick())
    }

    /**
     * Update texts in the text view with element inside the list.
     */
    private fun updateTexts() {
        // Once the watchers are attached, each setText fires afterTextChanged, which writes the
        // same value back into this item.
        val item = this.allItems[0]
        editContactName.setText(item.key_contact_title)
        editContactEmail.setText(item.key_contact_email)
        editContactPhoneNumber.setText(item.key_contact_info)
    }

    /**
     * On ok button click
     */
    private fun onBtnOkClick(): View.OnClickListener
    {
        return View.OnClickListener {
            val key = allItems[0]
            // Name is checked first and email second; when both fail, the email message overwrites
            // the name one. Example: an empty name and the email "abc" show the email error and
            // move focus to the email field.
            val isAValidName = ContactUtil.isNameValid(key);
            var error = if (isAValidName) null else getString(R.string.KeyContactNameEmptyError)
            var isErrorMail = false
            val invalidMail = !GeneralUtil.isValidEmail(key.key_contact_email)
            if (invalidMail)
            {
                error = getString(R.string.KeyContactEmailNotValidError)
                isErrorMail = true
            }

            if (error != null)
            {
                pnlError.visibility = View.VISIBLE
                // Ok stays hidden while the error shows; typing a non-empty name or email brings
                // it back and hides the panel.
                btnOk.visibility = View.GONE
                txtError.text = error
                // Posting defers the scroll until after layout, so fullScroll reaches the panel
                // that has just become visible.
                scrollView.post {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN)
                    if (isErrorMail)
                    {
                        editContactName.clearFocus()
                        editContactEmail.requestFocus()
                    }
                }
            }
            else
            {
                pnlError.visibility = View.GONE
                abcActivity.goForward()
            }
        }
    }

    /**
     * Text change event for edittext.
     */
    private fun onTextChange(editText: EditText): TextWatcher {

        return object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Every edit goes into allItems[0], which is the activity's own list, so typed
                // values persist across onboarding steps.
                val key = this@AbcManagerAddContactFragment.allItems[0]
                val tag = editText.tag as String

                when (tag) {
                    tagName -> {
                        key.key_contact_title = s.toString()
                        // Ok visibility follows only the field just edited. Clearing the email
                        // hides Ok even when the name is filled, and phone edits never affect it.
                        this@AbcManagerAddContactFragment.updateBtnOkVisibility(s.toString())
                    }
                    tagEmail -> {
                        key.key_contact_email = s.toString()
                        this@AbcManagerAddContactFragment.updateBtnOkVisibility(s.toString())
                    }
                    else -> key.key_contact_info = s.toString()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }

    }


    /**
     * Hides Ok for empty text; otherwise shows it and hides the error panel. The visibility checks
     * skip redundant assignments.
     */
    private fun updateBtnOkVisibility(text: String) {
        val isEmpty = text.isEmpty()
        if (isEmpty) {
            if (btnOk.visibility == View.VISIBLE)
                btnOk.visibility = View.GONE
        }
        else {
            if (btnOk.visibility == View.GONE)
                btnOk.visibility = View.VISIBLE

            pnlError.visibility = View.GONE;
        }
    }


    /**
     * On press AddOrRemove button.
     */
    private fun onBtnAddDeleteClick(): View.OnClickListener
    {
        return View.OnClickListener {

            // The permission array is spread as varargs for the check and passed whole to the
            // request.
            if (!PermissionUtil.hasPermissions(abcActivity, *permissions))
                // The outcome arrives in onRequestPermissionsResult with this code, which opens
                // the picker if the permission is granted.
                requestPermissions(permissions,
                    RESULT_READ_CONTACT_PERMISSION);
            else
                goContacts();
        }
    }


    private fun goContacts()
    {
        // Pick a contact.
        startActivityForResult(Intent(
            Intent.ACTION_PICK,
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
            RESULT_PICK_CONTACT)
    }

    /**
     * Callback for get a value of the contact.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful results are handled; a cancelled pick leaves the current contact
        // unchanged.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == RESULT_PICK_CONTACT) {
                if (data != null && data.data != null) {
                    val uri: Uri = data.getData()!!
                    val contact = ContactUtil.getContactFromUri(abcActivity as Activity, uri)
                    // Replaces the element inside the shared list, so the activity content now
                    // holds the picked contact.
                    this.allItems[0] = contact
                    // Refilling the fields fires the attached watchers, which write the same
                    // values back into the new item.
                    updateTexts()
                    // Ok is shown whatever the picked contact contains; name and email are only
                    // validated when Ok is clicked.
                    this.btnOk.visibility = View.VISIBLE
                    pnlError.visibility = View.GONE;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            RESULT_READ_CONTACT_PERMISSION -> {
                // Only the first result is checked because a single permission is requested; a
                // denial does nothing.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    this.goContacts()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
