/*
 * Shows one step of the buddy manager flow, with the texts taken in the language set in the host
 * activity's content. The button reports completion to the host and closes it. The fragment only
 * works inside BuddyManagerActivity, which it reads for both the language and the submit call.
 */
package com.ralsaro.journeyapp.UI.Fragment.BuddyFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.BuddyActivity.BuddyManagerActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class BuddyManagerCommunicateBuddyFragment : Fragment() {
    private lateinit var activity: BuddyManagerActivity

    private lateinit var txtInfo: TextView
    private lateinit var txtInfo2: TextView
    private lateinit var btnWillDo: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_buddy_manager_communicate_buddy, container, false)

        // Throws if the fragment is hosted by any other activity. It is set here, before
        // initializeUI, which relies on it.
        activity = getActivity() as BuddyManagerActivity

        txtInfo = view.findViewById(R.id.txtInfo)
        txtInfo2 = view.findViewById(R.id.txtInfo2)
        btnWillDo = view.findViewById(R.id.btnWillDo)

        initializeUI()

        return view
    }

    private fun initializeUI() {
        // Each text is looked up by resource id for activity.content.lang, not simply for the
        // device locale.
        txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.BuddyManagerCommunicateInfo)
        txtInfo2.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.BuddyManagerCommunicateDesc)
        btnWillDo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.BuddyManagerCommunicateBtn)
        btnWillDo.setOnClickListener(onBtnWillDoClick())
    }

    private fun onBtnWillDoClick(): View.OnClickListener {
        return View.OnClickListener {
            // Data is submitted with true before finish, so it is handed over while the activity
            // is still open.
            activity.submitData(true)
            activity.finish()
        }
    }
}
