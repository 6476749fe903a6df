/*
 * Shows an introductory screen inside MentoringAbcActivity, with a localized info text and a
 * Continue button. onCreateView inflates the layout, keeps a typed reference to the host activity
 * and binds the views, then initializeUI fills them. The text comes from the host's content and
 * user: new-hire placeholders are filled from the related employee, and the user placeholder from
 * the user's name. Pressing Continue hands control back to the host through goForward.
 */
package com.ralsaro.journeyapp.UI.Fragment.MentoringAbcFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Models.ResultModels.NewHireModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.MentoringAbc.MentoringAbcActivity
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class MentoringAbcInfoFragment : Fragment() {

    private lateinit var activity : MentoringAbcActivity
    private lateinit var txtInfo : TextView
    private lateinit var btnContinue : TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState : Bundle?) : View? {

        // Find views
        val fragmentView : View = inflater.inflate(R.layout.fragment_mentoring_abc_info, container, false)
        // The cast throws ClassCastException if another activity hosts this fragment. It must run
        // before initializeUI, which reads content and user from it.
        activity = getActivity() as MentoringAbcActivity
        txtInfo = fragmentView.findViewById(R.id.txtInfo)
        btnContinue = fragmentView.findViewById(R.id.btnContinue)
        // <-----

        // Initialize UI
        initializeUI()
        // <-----

        return fragmentView

    }

    private fun initializeUI() {

        // Button
        btnContinue.text = StringUtil.getStringForLanguage(activity,
            activity.content.lang,
            R.string.Continue)
        // <-----

        // Info
        var info : String = StringUtil.getStringForLanguage(activity,
            activity.content.lang,
            R.string.MentoringAbcInfoTitle)
        // With no related users, the new-hire placeholders are left in the shown text unreplaced.
        if (activity.content.related_users != null) {
            val newHire : NewHireModel = activity.content.related_users.employee
            info = LanguageUtil.replaceNameString(info,
                "{newHireNameWithYonelme}",
                newHire.first_name,
                "{yönelmeHal}",
                activity.content.lang)
            info = LanguageUtil.replaceNameString(info,
                "{newHireNameWithIyelik}", newHire.first_name,
                "{iyelik}",
                activity.content.lang)
            info = info.replace("{newHireName}", newHire.first_name)
        }
        val user = activity.user
        // Only the first space-separated word is used, so "Ada Lovelace" becomes "Ada". An empty
        // name gives an empty string rather than an exception.
        info = info.replace("{userName}", user.name.split(" ")[0])
        txtInfo.text = info
        // <-----

        // Event
        btnContinue.setOnClickListener(onBtnContinueClick())
        // <-----
    }

    // Event listeners
    private fun onBtnContinueClick(): View.OnClickListener {
        return View.OnClickListener {
            // The fragment does no navigation itself and leaves the next step to the host
            // activity.
            activity.goForward()
        }
    }
    // <-----
}
