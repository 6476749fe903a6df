/*
 * Shows the confirmation step of the new-hire key contact flow. It inflates its layout and sets
 * the info text and button label in the language held by the host activity's content. A tap on the
 * button hands control back to the host through goForward.
 */
package com.ralsaro.journeyapp.UI.Fragment.KeyContactNewHire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.KeyContactActivity.KeyContactsNewHireActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class KeyContactNewHireConfirmFragment: Fragment() {

    private lateinit var activity: KeyContactsNewHireActivity
    private lateinit var txtInfo: TextView
    private lateinit var btnConfirm: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_key_contact_new_hire_confirm, container, false)

        // The cast throws ClassCastException if the fragment is attached to any other activity, so
        // only KeyContactsNewHireActivity can host it.
        activity = getActivity() as KeyContactsNewHireActivity

        txtInfo = rootView.findViewById(R.id.txtInfo)
        btnConfirm = rootView.findViewById(R.id.btnConfirm)

        initializeUI()

        return rootView
    }

    private fun initializeUI() {
        txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.KeyContactNewHireContactConfirmInfo)
        btnConfirm.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Confirm)
        btnConfirm.setOnClickListener(onBtnConfirmClick())
    }

    private fun onBtnConfirmClick(): View.OnClickListener {
        return View.OnClickListener {
            // Moving to the next step is left to the host, and this fragment keeps no state of its
            // own.
            activity.goForward()
        }
    }
}
