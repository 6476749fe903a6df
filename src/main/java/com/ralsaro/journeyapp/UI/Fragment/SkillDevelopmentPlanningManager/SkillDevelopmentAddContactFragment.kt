/*
 * A fragment where the user enters a mentor contact for the selected skill, either by typing or by
 * picking from the device contacts. Every edit is written straight into
 * activity.holder.mentorContact, the contact that the host activity keeps. onCreateView binds the
 * views and calls initializeUI, which localizes the texts, makes sure mentorContact is not null
 * and attaches the listeners. All listeners dereference mentorContact with !!, so initializeUI
 * must finish before any of them fire. Ok checks the stored contact and locks the fields, then
 * Continue marks whether the mentor is the signed-in user and calls goForward on the activity.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.ContactUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.PermissionUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.NonFocusingScrollView

class SkillDevelopmentAddContactFragment : Fragment() {

    /**
     * The two request codes are distinct so that onActivityResult and onRequestPermissionsResult
     * each react only to their own request.
     */
    private val RESULT_PICK_CONTACT = 1
    private val RESULT_READ_CONTACT_PERMISSION = 2

    private lateinit var scrollView : NonFocusingScrollView
    private lateinit var txtMentor : TextView
    private lateinit var txtTitle : TextView
    private lateinit var txtInfo : TextView
    private lateinit var editContactName : EditText
    private lateinit var editContactMail : EditText
    private lateinit var editContactDetails : EditText
    private lateinit var btnAddContact : View
    private lateinit var pnlError : View
    private lateinit var txtError : TextView
    private lateinit var txtAddDetails : TextView
    private lateinit var txtOk : TextView
    private lateinit var btnOk : View
    private lateinit var btnContinue : TextView

    private lateinit var activity : DevelopmentPlanningManagerActivity
    /**
     * The same array is used both to check and to request the permission. Because it holds only
     * one entry, the permission result handler reads only the first grant.
     */
    private val permissions = arrayOf("android.permission.READ_CONTACTS")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflate the layout for this fragment
        val myInflatedView : View = inflater.inflate(R.layout.fragment_skill_development_add_contact, container, false)
        // The host must be a DevelopmentPlanningManagerActivity, or this cast throws. It is cached
        // before initializeUI because every text, the language and the shared holder are read
        // through it.
        activity = this.getActivity() as DevelopmentPlanningManagerActivity

        scrollView = myInflatedView.findViewById(R.id.scrollView)
        txtMentor = myInflatedView.findViewById(R.id.txtMentor)
        txtTitle = myInflatedView.findViewById(R.id.txtTitle)
        txtInfo = myInflatedView.findViewById(R.id.txtInfo)
        editContactName = myInflatedView.findViewById(R.id.editContactName)
        editContactMail = myInflatedView.findViewById(R.id.editContactMail)
        editContactDetails = myInflatedView.findViewById(R.id.editContactDetails)
        btnAddContact = myInflatedView.findViewById(R.id.btnAddContact)
        pnlError = myInflatedView.findViewById(R.id.pnlError)
        txtError = myInflatedView.findViewById(R.id.txtError)
        txtAddDetails = myInflatedView.findViewById(R.id.txtAddDetails)
        txtOk = myInflatedView.findViewById(R.id.txtOk)
        btnOk = myInflatedView.findViewById(R.id.btnOk)
        btnContinue = myInflatedView.findViewById(R.id.btnContinue)

        initializeUI()

        return myInflatedView
    }

    private fun initializeUI() {

        // Texts are resolved for activity.content.lang through StringUtil, not picked by the
        // device locale.
        txtMentor.setText(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Mentor))
        var title = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningAddContactTitle)
        var info = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningAddContactDesc)
        editContactName.hint = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KeyContactManagerNameHint)
        editContactMail.hint = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.AddEmail)

        val addDetails = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.AddDetails)
        txtAddDetails.text = StringUtil.getSpannedText(addDetails)

        btnContinue.setText(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue))
        txtOk.setText(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Ok))

        // Placeholders are replaced literally. For example, the title "Who mentors {newHireName}
        // in {skillName}?" with first_name "Ana" and skill "Sales" becomes "Who mentors Ana in
        // Sales?". The info text gets only the skill name.
        var newHireName = activity.content.target_user.first_name
        title = title.replace("{newHireName}", newHireName)

        var skillName = activity.holder.selectedSkill.name
        title = title.replace("{skillName}", skillName)

        skillName = activity.holder.selectedSkill.name
        info = info.replace("{skillName}", skillName)

        txtTitle.text = StringUtil.getSpannedText(title)
        txtInfo.setText(info)

        // Continue starts visible only when a contact was kept from an earlier visit. Otherwise an
        // empty KeyContactModel is created, so mentorContact is never null past this point.
        if(activity.holder.mentorContact != null)
            btnContinue.visibility = View.VISIBLE
        else {
            activity.holder.mentorContact = KeyContactModel()
            btnContinue.visibility = View.GONE
        }

        // The name listeners are attached before the stored values are restored below. Restoring a
        // non-empty name therefore runs the name watcher, which rewrites the title, shows Ok and
        // collapses Continue. The mail and details watchers are attached after the restore, so
        // restoring those fields does not trigger them.
        editContactName.onFocusChangeListener = onNameFocusChange()
        editContactName.addTextChangedListener(onNameTextChange())

        if (activity.holder.mentorContact != null) {
            val contact = activity.holder.mentorContact!!
            editContactName.setText(contact.key_contact_title)
            editContactMail.setText(contact.key_contact_email)
            editContactDetails.setText(contact.key_contact_info)
        }

        editContactMail.addTextChangedListener(onMailChange())
        editContactDetails.addTextChangedListener(onDetailsChange())

        btnAddContact.setOnClickListener(onBtnAddContact())
        txtAddDetails.setOnClickListener(onAddDetailsClick())
        btnOk.setOnClickListener(onBtnOkClick())
        btnContinue.setOnClickListener(onContinueClick())

    }

    private fun goContacts() {
        // The picker lists phone data rows. ContactUtil turns the returned row URI into a
        // KeyContactModel.
        val contactPickerIntent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        startActivityForResult(contactPickerIntent, RESULT_PICK_CONTACT)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Cancelled picks and other request codes are ignored here, but they still reach super.
        if(resultCode == Activity.RESULT_OK && requestCode == RESULT_PICK_CONTACT) {
            if (data != null && data.data != null) {
                val contactData = data.data!!
                val contact = ContactUtil.getContactFromUri(activity, contactData)

                if (contact.key_contact_email != null && contact.key_contact_email != "")
                    contact.key_contact_info += " | " + contact.key_contact_email

                // Only the name and mail are put into the fields. Their watchers copy the values
                // into holder.mentorContact, and the picked contact object itself is not stored.
                editContactName.setText(contact.key_contact_title)
                editContactMail.setText(contact.key_contact_email)
                // Ok is shown and any earlier error is hidden, so the picked values still have to
                // be confirmed.
                btnOk.visibility = View.VISIBLE
                pnlError.visibility = View.GONE
            }
        }

        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // If the permission is denied or the result is empty, nothing happens and the picker stays
        // closed.
        if(requestCode == RESULT_READ_CONTACT_PERMISSION)
            if(grantResults.isNotEmpty())
                if(grantResults.get(0) == PackageManager.PERMISSION_GRANTED)
                    goContacts()

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    // <editor-fold desc="EVENTS">
    private fun onBtnAddContact() : View.OnClickListener{
        // When the permission is already held, the picker opens at once. Otherwise the request
        // uses RESULT_READ_CONTACT_PERMISSION, the code that onRequestPermissionsResult checks
        // before opening the picker.
        return View.OnClickListener{
            // Check for permission
            if(!PermissionUtil.hasPermissions(activity, *permissions)) { // We don't have the permission
                requestPermissions(permissions, RESULT_READ_CONTACT_PERMISSION) // Request permission
            } else {
                goContacts()
            }
        }
    }
    private fun onAddDetailsClick() : View.OnClickListener{
        return View.OnClickListener{

            // The details field only ever expands here and its link collapses, so this step runs
            // one way.
            AnimationUtil.expand(editContactDetails, scrollView)
            AnimationUtil.collapse(txtAddDetails)
        }
    }
    private fun onBtnOkClick() : View.OnClickListener{
        return View.OnClickListener {

            // Validation reads the stored contact, not the views, and relies on the watchers
            // keeping the two in step. The mail is checked only when the name passed, so only one
            // error shows at a time. With an empty name and a bad mail, only the name error
            // appears.
            val contact = activity.holder.mentorContact!!
            var error : String? = null

            // Check name
            if(contact.key_contact_title == null || contact.key_contact_title!!.length == 0)
                error = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KeyContactNameEmptyError)

            // Check mail
            if(error == null && (contact.key_contact_email == null || !GeneralUtil.isValidEmail(contact.key_contact_email!!)))
                error = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KeyContactEmailNotValidError)

            // Error
            if(error != null) {
                // On error, Continue is hidden so the user cannot move on until Ok succeeds.
                btnContinue.visibility = View.GONE
                txtError.text = error
                AnimationUtil.expand(pnlError, scrollView)
                return@OnClickListener
            }

            // Lock contact fields
            editContactName.inputType = InputType.TYPE_NULL
            editContactMail.inputType = InputType.TYPE_NULL
            if(editContactDetails.visibility == View.VISIBLE)
                editContactDetails.inputType = InputType.TYPE_NULL

            // Hide error, hide Ok button, show Continue button
            AnimationUtil.collapse(pnlError)
            AnimationUtil.collapse(btnOk)
            AnimationUtil.expand(btnContinue, scrollView)
        }
    }
    private fun onContinueClick() : View.OnClickListener{
        return View.OnClickListener {
            val user = SaveLoadUtil.getUser(activity)
            if(activity.holder.mentorContact!!.key_contact_email != null && activity.holder.mentorContact!!.key_contact_email.contains(user.email))
                activity.holder.isMentorManager = true
            activity.goForward()
        }
    }
    private fun onNameFocusChange() : View.OnFocusChangeListener{
        // The flag b is true when the name field gains focus. Focusing an empty name shows
        // Continue, even with no contact entered.
        return View.OnFocusChangeListener { view, b ->

            if(b) {
                val contact = activity.holder.mentorContact!!

                if(contact.key_contact_title == null || contact.key_contact_title!!.length == 0)
                    AnimationUtil.expand(btnContinue, scrollView)
            }
        }
    }
    private fun onNameTextChange() : TextWatcher{
        return object : TextWatcher {

            override fun afterTextChanged(es: Editable) {

                // The title is stored on every change. Clearing the name hides Ok, and Continue
                // comes back only when all three fields are empty. Any typed name shows Ok and
                // hides Continue and the error, so an edited name has to pass Ok again.
                val contact = activity.holder.mentorContact!!
                contact.key_contact_title = es.toString()

                if(es.length == 0) {
                    AnimationUtil.collapse(btnOk)

                    if(editContactName.length() == 0 && editContactMail.length() == 0 && editContactDetails.length() == 0)
                        AnimationUtil.expand(btnContinue)
                } else {
                    AnimationUtil.expand(btnOk, scrollView)
                    AnimationUtil.collapse(btnContinue)
                    AnimationUtil.collapse(pnlError)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        }
    }
    private fun onMailChange() : TextWatcher{
        return object : TextWatcher {
            /**
             * Mail edits only copy the text into the contact and leave the buttons as they are.
             */
            override fun afterTextChanged(es: Editable) {
                val contact = activity.holder.mentorContact!!
                contact.key_contact_email = es.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
    }
    private fun onDetailsChange() : TextWatcher{
        return object : TextWatcher {
            /**
             * Details edits only copy the text into key_contact_info.
             */
            override fun afterTextChanged(es: Editable) {
                val contact = activity.holder.mentorContact!!
                contact.key_contact_info = es.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
    }
    // </editor-fold>
}
