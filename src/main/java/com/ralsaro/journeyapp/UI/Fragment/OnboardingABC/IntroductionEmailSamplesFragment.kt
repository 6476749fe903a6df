/*
 * Shows one onboarding step that addresses the manager by first name and offers a tappable link to
 * email samples, hosted inside ABCOnBoardingActivity. onCreateView inflates the layout, caches the
 * host activity and binds the four text views, then initializeUI fills every label through
 * StringUtil using the host's content.lang and attaches two click handlers. Continue hands control
 * back to the host through goForward, while the samples text opens an external page through
 * NavigationUtil. initializeUI must run only after the views are bound, because reading an unset
 * lateinit field throws.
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
import com.ralsaro.journeyapp.Utils.NavigationUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class IntroductionEmailSamplesFragment : Fragment() {

    private lateinit var onBoardingActivity: ABCOnBoardingActivity
    private lateinit var txtTitleTop: TextView
    private lateinit var txtInfo: TextView
    private lateinit var txtEmailSamples: TextView
    private lateinit var btnContinue: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =  inflater.inflate(R.layout.fragment_introduction_email_samples, container, false)

        // The cast throws ClassCastException if this fragment is attached to any other activity;
        // every later step reads content, lang and goForward from this host.
        onBoardingActivity = activity as ABCOnBoardingActivity
        txtTitleTop = view.findViewById(R.id.txtTitleTop)
        txtInfo = view.findViewById(R.id.txtInfo)
        txtEmailSamples = view.findViewById<TextView>(R.id.txtEmailSamples)
        btnContinue = view.findViewById<TextView>(R.id.btnContinue)

        initializeUI()

        return view
    }

    private fun initializeUI() {

        txtTitleTop.text = StringUtil.getStringForLanguage(onBoardingActivity, onBoardingActivity.content.lang, R.string.Introduction)

        var title = StringUtil.getStringForLanguage(onBoardingActivity, onBoardingActivity.content.lang, R.string.IntroductionEmailSamplesTitle)
        val user = SaveLoadUtil.getUser(onBoardingActivity)
        // Takes the text before the first space: "Ada Lovelace" yields "Ada", a name with no space
        // is used whole, and an empty name yields an empty string.
        val manager_first_name = user.name.split(" ")[0]
        // String.replace swaps every occurrence of the literal token and leaves a title without it
        // unchanged.
        title = title.replace("{managerName}", manager_first_name)

        val linkString = StringUtil.getStringForLanguage(onBoardingActivity, onBoardingActivity.content.lang, R.string.IntroductionEmailSamplesLink)
        txtEmailSamples.text = StringUtil.getSpannedText(linkString)

        txtInfo.text = title
        btnContinue.text = StringUtil.getStringForLanguage(onBoardingActivity, onBoardingActivity.content.lang, R.string.Continue)

        btnContinue.setOnClickListener(onContinueClick())
        // The whole samples text acts as the link, opened with the host activity as context.
        txtEmailSamples.setOnClickListener(onEmailSamplesClick())
    }

    private fun onContinueClick(): View.OnClickListener {
        return View.OnClickListener {
            onBoardingActivity.goForward()
        }
    }

    private fun onEmailSamplesClick(): View.OnClickListener {
        return View.OnClickListener {
            NavigationUtil.goUrl(onBoardingActivity, "https://docs.example/document/email-samples/edit")
        }
    }

}
