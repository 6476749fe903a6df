/*
 * Builds the first info screen of the buddy manager flow from a localized template. When a target
 * user exists, it switches to a dated template if the user has a start date and uses a Turkish
 * suffixed form of the first name when the language is "tr". It then fills in the manager's first
 * name from the saved user and the new hire's first name. The continue button hands control back
 * to the host BuddyManagerActivity through goForward.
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
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class BuddyManagerInfoFragment: Fragment() {
    private lateinit var activity: BuddyManagerActivity

    private lateinit var txtInfo: TextView
    private lateinit var btnContinue: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_buddy_manager_info, container, false)
        activity = getActivity() as BuddyManagerActivity
        txtInfo = rootView.findViewById(R.id.txtInfo)
        btnContinue = rootView.findViewById(R.id.btnContinue)
        initializeUI()
        return rootView
    }

    private fun initializeUI() {
        //Text panel
        var txtInfoText: String = StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.BuddyManagerInfo)
        if (activity.getContent().getTarget_user() != null) {
            if (activity.getContent().getTarget_user().getStart_date()!=null) {
                // This replaces the default template entirely, so the dated text is shown only
                // when a start date is set; {newHireNameSurname} becomes the first and last name
                // joined by one space.
                txtInfoText = StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.BuddyManagerInfoWithDate)
                txtInfoText = txtInfoText.replace("{newHireNameSurname}", activity.getContent().getTarget_user().getFirst_name() + " " + activity.getContent().getTarget_user().getLast_name())
            }
            // This must run before the plain {newHireName} replacement below, otherwise that
            // replacement would consume the name and leave {belirtmeHal} unreplaced.
            if (activity.getContent().getLang().equals("tr")) {
                val modifiedName: String = LanguageUtil.getNameForTRSuffix(activity.getContent().getTarget_user().getFirst_name() + "{belirtmeHal}")
                txtInfoText = txtInfoText.replace("{newHireName}{belirtmeHal}", modifiedName)
            }

            // The manager name comes from the user stored through SaveLoadUtil, not from the
            // activity's content object.
            val user = SaveLoadUtil.getUser(activity)
            val managerNameSurname: String = user.getName()
            // Only the text before the first space is used, so "Jane Doe" becomes "Jane"; a name
            // without spaces is used whole.
            txtInfoText = txtInfoText.replace("{managerName}", managerNameSurname.split(" ")[0])
            txtInfoText = txtInfoText.replace("{newHireName}", activity.getContent().getTarget_user().getFirst_name())
        }
        txtInfo.setText(txtInfoText)

        btnContinue.setText(StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.Continue))
        btnContinue.setOnClickListener(onContinueClick())
    }

    private fun onContinueClick(): View.OnClickListener {
        return View.OnClickListener {
            activity.goForward()
        }
    }

}
