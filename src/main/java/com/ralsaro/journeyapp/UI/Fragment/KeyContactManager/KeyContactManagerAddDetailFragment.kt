/*
 * Shows a localized prompt screen with a free-text field inside the KeyContactsManagerActivity
 * flow, and hands the typed text to that activity when Continue is tapped. onCreateView inflates
 * the layout, binds the host activity and the views, and then calls initializeUI. initializeUI
 * fills every label in the language held in activity.content.lang and wires the listeners, so the
 * views must be bound before it runs. Each edit to the field schedules a scroll to the bottom of
 * the scroll view.
 */
package com.ralsaro.journeyapp.UI.Fragment.KeyContactManager

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.KeyContactActivity.KeyContactsManagerActivity
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.NonFocusingScrollView

class KeyContactManagerAddDetailFragment: Fragment()
{
    private lateinit var activity: KeyContactsManagerActivity
    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    private lateinit var editDetails: EditText
    private lateinit var btnContinue: TextView
    private lateinit var scrollView: NonFocusingScrollView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val rootView = inflater.inflate(R.layout.fragment_key_contact_manager_add_detail, container, false)
        // The cast throws if this fragment is hosted by any activity other than
        // KeyContactsManagerActivity, and all text and navigation below depend on that host.
        activity = getActivity() as KeyContactsManagerActivity
        txtTitle = rootView.findViewById(R.id.txtTitle)
        txtInfo = rootView.findViewById(R.id.txtInfo)
        editDetails = rootView.findViewById(R.id.editDetails)
        btnContinue = rootView.findViewById(R.id.btnContinue)
        scrollView = rootView.findViewById(R.id.scrollView)
        initializeUI()
        return rootView
    }

    private fun initializeUI()
    {
        txtTitle.text = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.KeyContactManagerAddDetailsInfo)
        txtInfo.text = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.KeyContactManagerAddDetailsInfo2)
        editDetails.hint = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.KeyContactManagerAddDetailsHint)
        btnContinue.text = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.Continue)
        btnContinue.setOnClickListener(onBtnContinueClick())
        editDetails.addTextChangedListener(onTextChange())
    }

    //<editor-fold desc="OnClick">
    private fun onBtnContinueClick(): View.OnClickListener
    {
        // Calls goForward first and submitData second, passing the field's current text as typed.
        return View.OnClickListener {
            activity.goForward()
            activity.submitData(editDetails.text.toString())
        }
    }
    //</editor-fold>

    private fun onTextChange(): TextWatcher
    {
        return object: TextWatcher {
            override fun afterTextChanged(s: Editable?)
            {
                // post defers the scroll until the pending layout pass has run, so fullScroll
                // works against the content height after the edit rather than before it.
                scrollView.post {
                    scrollView.fullScroll(View.FOCUS_DOWN)
                }
            }
            /**
             * Only afterTextChanged does any work; these two callbacks are required by the
             * interface and left empty.
             */
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int){}
            override fun onTextChanged( s: CharSequence?,  start: Int, before: Int, count: Int){}
        }
    }
}
