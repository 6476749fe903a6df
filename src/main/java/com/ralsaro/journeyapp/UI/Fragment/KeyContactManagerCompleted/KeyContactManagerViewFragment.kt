/*
 * Shows a manager an editable list of key contacts for a new hire and saves it to the server. The
 * adapter built in initializeUI keeps a draft entry as its last item. The listener shows or hides
 * the Ok button as the draft's name changes. Ok validates the draft, then leaves the commit to
 * onKeyboardClosed, which stores the draft and appends a fresh empty one. A contact can be filled
 * from the phone picker once READ_CONTACTS is granted. Save Changes posts every committed item
 * that has a title through PostKeyContactsTask.
 */
package com.ralsaro.journeyapp.UI.Fragment.KeyContactManagerCompleted

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Adapters.KeyContacts.KeyContactsManagerCompletedLayoutList
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Interfaces.KeyContactsManagerAdapterListenerV2
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.Models.RequestModels.PostKeyContactRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.PostKeyContactsTask
import com.ralsaro.journeyapp.UI.Activity.KeyContactActivity.KeyContactsManagerViewActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.ContactUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.KeyboardUtil
import com.ralsaro.journeyapp.Utils.PermissionUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.NonFocusingScrollView

class KeyContactManagerViewFragment : Fragment() {

    /**
     * Request codes that onActivityResult and onRequestPermissionsResult match to recognise their
     * own results.
     */
    private val RESULT_PICK_CONTACT = 1
    private val RESULT_READ_CONTACT_PERMISSION = 2

    private val permissions = arrayOf(Manifest.permission.READ_CONTACTS)

    /**
     * Written by addContactClick and read in onActivityResult, so the picked contact lands on the
     * row that asked for it; if rows are clicked more than once, the latest click wins.
     */
    private var addContactPosition : Int = 0

    /**
     * Public and set in onCreateView; every other method reads the shared content from it.
     */
    lateinit var activity: KeyContactsManagerViewActivity
    private lateinit var pnlMain : View
    private lateinit var txtInfo : TextView
    private lateinit var txtInfo2 : TextView
    private lateinit var pnlContactsParent : LinearLayout
    private lateinit var scrollView : NonFocusingScrollView
    private lateinit var adapter : KeyContactsManagerCompletedLayoutList
    private lateinit var pnlError : View
    private lateinit var txtError : TextView
    private lateinit var btnOk : View
    private lateinit var txtOk : TextView
    lateinit var btnSaveChanges : TextView
    lateinit var pnlLoading : View
    /**
     * Set only after the draft passes validation and cleared by onKeyboardClosed, so a keyboard
     * that closes for any other reason commits nothing.
     */
    private var isWaitingForKeyboardClose : Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        //INITIALIZE ACTIVITY
        val view = inflater.inflate(R.layout.fragment_key_contacts_manager_view, container, false)
        // The cast throws ClassCastException if any other activity hosts this fragment.
        activity = getActivity() as KeyContactsManagerViewActivity

        //GET COMPONENTS
        pnlMain = view.findViewById(R.id.pnlMain) as View
        txtInfo = view.findViewById(R.id.txtInfo) as TextView
        txtInfo2 = view.findViewById(R.id.txtInfo2) as TextView
        pnlContactsParent = view.findViewById(R.id.pnlContactsParent) as LinearLayout
        scrollView = view.findViewById(R.id.scrollView) as NonFocusingScrollView
        pnlError = view.findViewById(R.id.pnlError) as View
        txtError = view.findViewById(R.id.txtError) as TextView
        btnOk = view.findViewById(R.id.btnOk) as View
        txtOk= view.findViewById(R.id.txtOk) as TextView
        btnSaveChanges = view.findViewById(R.id.btnSaveChanges) as TextView
        pnlLoading = view.findViewById(R.id.pnlLoading) as View

        // Must run after every lateinit view above is assigned, because it sets their text and
        // listeners.
        initializeUI()

        return view
    }

    private fun initializeUI() {

        //SET COMPONENT TEXTS
        txtOk.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Ok)
        btnSaveChanges.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.SaveChanges)
        // The {newHireName} placeholder in the localized text is replaced with the target user's
        // first name.
        txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KeyContactManagerViewInfo).replace("{newHireName}", activity.content.target_user.first_name)
        txtInfo2.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KeyContactManagerViewInfo2).replace("{newHireName}", activity.content.target_user.first_name)

        //SET ADAPTER AND LISTENERS
        var contacts = activity.content.contacts
        // The adapter builds its rows inside pnlContactsParent and reports edits back through
        // listener().
        adapter = KeyContactsManagerCompletedLayoutList(activity, pnlContactsParent, contacts , activity.content.lang,  listener() , scrollView)
        adapter.initialize()
        btnOk.setOnClickListener(onBtnOkClick())
        btnSaveChanges.setOnClickListener(onBtnSaveChangesClick())
        pnlMain.setOnClickListener(onPnlMainClick())
    }

    private fun listener() : KeyContactsManagerAdapterListenerV2 {

        return object : KeyContactsManagerAdapterListenerV2{
            override fun onItemFocused() {
            }

            override fun onItemAdded() {
                AnimationUtil.expand(btnSaveChanges)
            }

            override fun onItemDeleted() {
                AnimationUtil.expand(btnSaveChanges)
            }

            /**
             * A length of 0 hides Ok and any other length shows it, passing scrollView to the
             * expand call. The error panel collapses in both cases because the draft has changed.
             */
            override fun onLastItemStatusChange(nameTextLength: Int) {

                if(nameTextLength == 0 )  {
                    AnimationUtil.collapse(btnOk)
                }else{
                    AnimationUtil.expand(btnOk, scrollView)
                }

                AnimationUtil.collapse(pnlError)
            }

            /**
             * The position is saved before the permission request because the contact result comes
             * back in a separate callback.
             */
            override fun addContactClick( position : Int) {

                //SET TEMP VAR
                addContactPosition = position

                // The spread operator passes the permission array as varargs.
                if(!PermissionUtil.hasPermissions(activity , *permissions)) {
                    requestPermissions(permissions, RESULT_READ_CONTACT_PERMISSION)
                }
                else{
                    goContacts()
                }

            }
        }
    }

    private fun onBtnOkClick() : View.OnClickListener {

        return View.OnClickListener { v ->

            //ERROR VARIABLE
            var error: String? = null

            //GET ITEM
            val model = adapter.allItems[adapter.allItems.size - 1] as KeyContactModel

            //CHECK VALIDATION
            if (!ContactUtil.isNameValid(model)) {
                error = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KeyContactNameEmptyError)
            }
            // Both checks always run, so the email error replaces the name error. With an empty
            // name and a bad email, only the email message shows.
            if (!ContactUtil.isMailValid(model)) {
                error = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KeyContactEmailNotValidError)
            }

            //IF VALIDATION FAILED
            if (error != null) {
                // Ok is hidden after a failure and shows again when the listener next reports a
                // non-zero name length.
                txtError.text = error
                AnimationUtil.expand(pnlError)
                AnimationUtil.collapse(btnOk)
                KeyboardUtil.hideSoftKeyboard(activity, scrollView)
                return@OnClickListener
            }

            //ITEM IS COMMITTED IN onKeyboardClosed
            isWaitingForKeyboardClose = true
            // The draft is committed only when onKeyboardClosed runs while this flag is true.
            KeyboardUtil.hideSoftKeyboard(activity, scrollView)
        }
    }

    private fun onBtnSaveChangesClick() : View.OnClickListener {

        return View.OnClickListener { v ->

            //SHOW
            pnlLoading.visibility = View.VISIBLE

            //COLLAPSE ERROR VIEW
            KeyboardUtil.hideSoftKeyboard(context, scrollView)
            // Any earlier validation error is cleared before the request goes out.
            AnimationUtil.collapse(pnlError)

            //PREPARE REQUEST
            val req = PostKeyContactRequestModel()
            req.journey_item_id = activity.content.journey_item_id
            req.content_id = activity.content.id
            val keyContacts = ArrayList<KeyContactModel>()
            // The range stops before the last index so the draft is left out; with 4 items it
            // covers indices 0 to 2. Items whose title is null or empty are skipped.
            for(i in 0 until adapter.allItems.size - 1) {
                val item = adapter.allItems[i] as KeyContactModel
                if(item.key_contact_title != null && item.key_contact_title != "")
                    keyContacts.add(item)
            }
            req.managers_note = activity.content.details.managers_note
            req.key_contacts = keyContacts

            //SEND COMPLETE CALL
            activity.setContentProgress(100)
            val progress = activity.content.progress
            GeneralUtil.saveAnalytics(activity, activity.content, progress, activity.getTimerHandler(), activity.getSessionUuid())

            //PREPARE TASK
            val apiListener = object : ApiCallListener {
                // On success the save button is collapsed until a later add, delete or commit
                // expands it again.
                override fun OnSuccess(obj: Any) {
                    AnimationUtil.collapse(btnSaveChanges)
                    pnlLoading.visibility = View.GONE
                }

                // On error the same cleanup runs as on success, and a popup also shows the
                // server's status message.
                override fun OnError(resultError: BaseResultModel) {
                    AnimationUtil.collapse(btnSaveChanges)
                    pnlLoading.visibility = View.GONE
                    PopupUtil.showAnBaseErrorPopup(activity, resultError.statusMessage)
                }
            }
            // The request and the saved user's auth token must both be set before start is called.
            val task = PostKeyContactsTask(activity, apiListener)
            val user = SaveLoadUtil.getUser(activity)

            //START TASK
            task.setRequest(req)
            task.setToken(user.authToken)
            task.start()
        }
    }

    private fun onPnlMainClick() : View.OnClickListener {

        return View.OnClickListener { v ->
            KeyboardUtil.hideSoftKeyboard(context, scrollView)
        }
    }


    private fun goContacts() {

        // Picks from the phone data URI, so the returned URI points to a phone row that
        // ContactUtil.getContactFromUri reads.
        val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
        startActivityForResult(intent, RESULT_PICK_CONTACT)
    }


    /**
     * Public and guarded by isWaitingForKeyboardClose, so it does nothing unless Ok validated the
     * draft first.
     */
    fun onKeyboardClosed() {

        if(!isWaitingForKeyboardClose)
            return

        isWaitingForKeyboardClose = false

        val newItem =  adapter.allItems[adapter.allItems.size - 1] as KeyContactModel

        //VALIDATION WAS TRUE
        adapter.isAddingItem = false
        // The same draft object is written to the second-to-last and last positions while this
        // flag is true, then the flag is reset.
        adapter.isAddingTwoItems = true

        // The check is true when there are at least two items. With 3 items, indices 1 and 2 get
        // the draft; with 1 item, only index 0 does.
        if(adapter.allItems.size - 2 != -1) {
            val index = adapter.allItems.size - 2
            adapter.updateItem(index, newItem)
        }

        adapter.updateItem(adapter.allItems.size - 1, newItem)

        adapter.isAddingTwoItems = false
        // A fresh empty model is appended and becomes the new draft.
        adapter.addItem(KeyContactModel())

        // Ok is hidden because the new draft is empty, and the save button is shown because the
        // list changed.
        AnimationUtil.collapse(btnOk)
        AnimationUtil.expand(btnSaveChanges)
    }

    fun onKeyboardOpen(){
        // Posting defers the scroll until the work now on the UI thread has finished.
        scrollView.post(Runnable {
            // The focused view is saved first because fullScroll can move focus; it is restored
            // once the scroll is done.
            val focusedChildId = activity.currentFocus

            // Scroll to the bottom of the list
            scrollView.fullScroll(View.FOCUS_DOWN)

            // Give the focus back to the view that had it before scrolling
            focusedChildId?.requestFocus()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        // Proceeds only for a successful picker result that carries a contact URI; cancellations
        // and other codes go straight to super.
        if (resultCode == Activity.RESULT_OK
            && requestCode == RESULT_PICK_CONTACT && data != null && data!!.data != null) {

            val contactUri = data!!.data
            val model = ContactUtil.getContactFromUri(activity, contactUri)

            if(model.key_contact_email != null && model.key_contact_email != "") {
                model.key_contact_info = model.key_contact_info + " | " + model.key_contact_email
            }

            // Replaces the row stored by addContactClick with the picked contact.
            adapter.updateItem(addContactPosition, model)

            //SHOW OK BUTTON
            btnOk.visibility = View.VISIBLE

        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {

        // Only the first result is checked because a single permission is requested; if it is
        // denied, nothing happens.
        if(requestCode == RESULT_READ_CONTACT_PERMISSION && grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            goContacts()
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

}
