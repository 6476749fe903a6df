/*
 * Shows an introduction onboarding step with a tip and an info text that names the manager and,
 * when one is set, the new hire, hosted inside ABCOnBoardingActivity. onCreateView inflates the
 * layout, caches the host and binds the text views, then initializeUI builds each string for the
 * host's content.lang and attaches the Continue handler. Clicking Continue calls the host's
 * goForward, which moves the flow on. The view fields are lateinit, so initializeUI works only
 * once they are bound.
 */
package com.ralsaro.journeyapp.UI.Fragment.OnboardingABC

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.ABCOnBoardingActivity
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class IntroductionInfoFragment : Fragment() {

    private lateinit var onBoardingActivity: ABCOnBoardingActivity
    private lateinit var txtTitleTop: TextView
    private lateinit var txtInfo: TextView
    private lateinit var txtTip: TextView
    private lateinit var btnContinue: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =  inflater.inflate(R.layout.fragment_indroduction_info, container, false)

        // The cast throws ClassCastException under any other activity, and all text and navigation
        // below depend on this host.
        onBoardingActivity = activity as ABCOnBoardingActivity
        txtTitleTop = view.findViewById(R.id.txtTitleTop)
        txtTip = view.findViewById(R.id.txtTip)
        txtInfo = view.findViewById(R.id.txtInfo)
        btnContinue = view.findViewById<TextView>(R.id.btnContinue)

        initializeUI()

        return view
    }

    private fun initializeUI() {

        txtTitleTop.text = StringUtil.getStringForLanguage(onBoardingActivity, onBoardingActivity.content.lang, R.string.Introduction)

        var title = StringUtil.getStringForLanguage(onBoardingActivity, onBoardingActivity.content.lang, R.string.IntroductionInfoTitle)
        val tip = StringUtil.getStringForLanguage(onBoardingActivity, onBoardingActivity.content.lang, R.string.IntroductionInfoTip)

        val user = SaveLoadUtil.getUser(onBoardingActivity)
        // The first space-separated word is used: "Ada Lovelace" gives "Ada", and an empty name
        // gives an empty string.
        val manager_first_name = user.name.split(" ")[0]
        title = title.replace("{managerName}", manager_first_name)

        // With no target user no new-hire replacement is attempted, so any {newHireName} token
        // stays in the title as it is.
        if(onBoardingActivity.content.target_user != null){
            val newHireFirstName = onBoardingActivity.content.target_user.first_name
            // Both tokens and the language are passed to LanguageUtil, and its result replaces the
            // title.
            title = LanguageUtil.replaceNameString(title, "{newHireName}", newHireFirstName, "{iyelik}", onBoardingActivity.content.lang)
        }

        txtTip.text = tip
        txtInfo.text = title
        btnContinue.text = StringUtil.getStringForLanguage(onBoardingActivity, onBoardingActivity.content.lang, R.string.Continue)

        btnContinue.setOnClickListener(onContinueClick())
    }

    private fun onContinueClick(): View.OnClickListener {
        return View.OnClickListener {
            onBoardingActivity.goForward()
        }
    }

}
