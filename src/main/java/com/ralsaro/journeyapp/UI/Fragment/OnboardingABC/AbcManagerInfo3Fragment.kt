/*
 * Shows a later step of the same onboarding flow, like the previous screen except that the name is
 * inserted by LanguageUtil instead of a plain replace. onCreateView inflates the layout, caches
 * the host activity and the views, and then initializeUI localizes each text with the activity's
 * content.lang. The continue button only calls goForward, so the activity decides which step comes
 * next.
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
import com.ralsaro.journeyapp.Utils.StringUtil

class AbcManagerInfo3Fragment : Fragment(){

    private lateinit var onboardingActivity: ABCOnBoardingActivity
    private lateinit var txtTitleTop : TextView
    private lateinit var txtInfo : TextView
    private lateinit var btnContinue : TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view : View = inflater.inflate(R.layout.fragment_abc_manager_info3, container, false)

        // Kept in a field because initializeUI and the click listener both read it.
        onboardingActivity = activity as ABCOnBoardingActivity

        txtTitleTop = view.findViewById(R.id.txtTitleTop)
        txtInfo = view.findViewById(R.id.txtInfo)
        btnContinue = view.findViewById(R.id.btnContinue)

        initializeUI()

        return view
    }

    private fun initializeUI() {

        txtTitleTop.text = StringUtil.getStringForLanguage(onboardingActivity, onboardingActivity.content.lang, R.string.Buddy)


        // txtInfo
        var info : String = StringUtil.getStringForLanguage(onboardingActivity, onboardingActivity.content.lang, R.string.ABCManagerInfo3)

        if(onboardingActivity.content.target_user != null){
            // The result comes from LanguageUtil, given the text, both placeholders, the first
            // name and content.lang. With no target user, the text keeps both placeholders
            // unchanged.
            info = LanguageUtil.replaceNameString(info, "{newHireName}", onboardingActivity.content.target_user!!.first_name, "{iyelik}", onboardingActivity.content.lang)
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
