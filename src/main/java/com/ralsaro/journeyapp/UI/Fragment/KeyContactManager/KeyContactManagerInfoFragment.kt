/*
 * Shows the introductory step of the key contact manager flow. It displays a localized message in
 * which {newHireName} is replaced by the target user's first name, and a Continue button that only
 * asks the host to advance. onCreateView binds the views and the host, which must be a
 * KeyContactsManagerActivity, before initializeUI fills them.
 */
package com.ralsaro.journeyapp.UI.Fragment.KeyContactManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.KeyContactActivity.KeyContactsManagerActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class KeyContactManagerInfoFragment : Fragment()
{
    private lateinit var activity: KeyContactsManagerActivity
    private lateinit var btnContinue: TextView
    private lateinit var txtInfo: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val rootView = inflater.inflate(R.layout.fragment_key_contact_manager_info, container, false)
        activity = getActivity() as KeyContactsManagerActivity
        btnContinue = rootView.findViewById(R.id.btnContinue)
        txtInfo = rootView.findViewById(R.id.txtInfo)
        initializeUI()
        return rootView
    }

    private fun initializeUI()
    {
        btnContinue.text = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.Continue)
        val infoText = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.KeyContactManagerInfo)
        // replace substitutes every occurrence of the placeholder, and a template that has none is
        // shown unchanged.
        val info = infoText.replace("{newHireName}",activity.content.target_user.first_name)
        txtInfo.text = info
        btnContinue.setOnClickListener(onBtnContinueClick())
    }

    //<editor-fold desc="OnClick">
    private fun onBtnContinueClick(): View.OnClickListener
    {
        return View.OnClickListener {
            activity.goForward()
        }
    }
    //</editor-fold>
}
