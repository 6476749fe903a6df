/*
 * Shows the first manager info screen, building its message from the target user in the host
 * activity's content and from the logged-in user loaded by SaveLoadUtil. The template is chosen
 * first, then placeholders are replaced in a fixed order, and the continue button calls goForward.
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
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class AbcManagerInfoFragment : Fragment(){

    private lateinit var onboardingActivity: ABCOnBoardingActivity
    private lateinit var txtInfo : TextView
    private lateinit var btnContinue : TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view : View = inflater.inflate(R.layout.fragment_abc_manager_info, container, false)

        onboardingActivity = activity as ABCOnBoardingActivity

        txtInfo = view.findViewById(R.id.txtInfo)
        btnContinue = view.findViewById(R.id.btnContinue)

        initializeUI()
        return view
    }

    private fun initializeUI() {

        // txtInfo
        var info : String = StringUtil.getStringForLanguage(onboardingActivity, onboardingActivity.content.lang, R.string.ABCManagerInfo)

        if(onboardingActivity.content.target_user != null){

            // with a start date set, use the text variant that includes the full name
            if (onboardingActivity.content.target_user!!.start_date != null) {

                info = StringUtil.getStringForLanguage(onboardingActivity, onboardingActivity.content.lang, R.string.ABCManagerInfoWithDate)
                        .replace("{newHireNameSurname}", onboardingActivity.content.target_user!!.first_name + " " + onboardingActivity.content.target_user!!.last_name)
            }

            // Runs on whichever template was picked, so both variants get the first name.
            // String.replace changes every occurrence and leaves the text as it is when the
            // placeholder is missing.
            info = info.replace("{newHireName}", onboardingActivity.content.target_user!!.first_name)
        }

        val loggedUser = SaveLoadUtil.getUser(onboardingActivity)
        // Keeps the text before the first space, for example "Ana Maria Lopez" gives "Ana"; a name
        // without spaces is used whole.
        val loggedUserName = loggedUser.name.split(" ")[0]

        // Applied whether or not there is a target user.
        info = info.replace("{managerName}", loggedUserName)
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
