/*
 * Shows one step of the onboarding flow: a title, a message in the host activity's chosen language
 * with the new hire's first name filled in, and a continue button. onCreateView binds the views,
 * then initializeUI fills them from the activity's shared content (lang and target_user). The
 * button hands control back to the activity through goForward.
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
import com.ralsaro.journeyapp.Utils.StringUtil

class AbcManagerInfo2Fragment : Fragment(){

    private lateinit var onboardingActivity: ABCOnBoardingActivity
    private lateinit var txtTitleTop : TextView
    private lateinit var txtInfo : TextView
    private lateinit var btnContinue : TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view : View = inflater.inflate(R.layout.fragment_abc_manager_info2, container, false)

        // The cast needs the fragment to be attached to an ABCOnBoardingActivity, because every
        // later step reads that activity's content.
        onboardingActivity = activity as ABCOnBoardingActivity

        txtTitleTop = view.findViewById(R.id.txtTitleTop)
        txtInfo = view.findViewById(R.id.txtInfo)
        btnContinue = view.findViewById(R.id.btnContinue)

        // Must run after the views are bound, since reading a lateinit field before it is assigned
        // throws.
        initializeUI()

        return view
    }

    private fun initializeUI() {

        txtTitleTop.text = StringUtil.getStringForLanguage(onboardingActivity, onboardingActivity.content.lang, R.string.Buddy)


        // txtInfo
        var info : String = StringUtil.getStringForLanguage(onboardingActivity, onboardingActivity.content.lang, R.string.ABCManagerInfo2)

        // With no target user, the "{newHireName}" placeholder stays in the text as written.
        if(onboardingActivity.content.target_user != null){
            info = info.replace("{newHireName}", onboardingActivity.content.target_user!!.first_name)
        }

        txtInfo.text = info


        // btnContinue
        btnContinue.text = StringUtil.getStringForLanguage(onboardingActivity, onboardingActivity.content.lang, R.string.Continue)
        btnContinue.setOnClickListener(onContinueClick())

    }

    private fun onContinueClick() : View.OnClickListener{
        return View.OnClickListener {
            onboardingActivity.goForward()
        }
    }

}
