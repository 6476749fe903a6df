/*
 * Shows a closing onboarding screen: one message built from a template in the host's content
 * language, plus a Done button that finishes the host activity. The template's {newHireName} is
 * filled from the target user's first name and its {contactName} from the first key contact, both
 * read from the host ABCOnBoardingActivity's content.
 */
package com.ralsaro.journeyapp.UI.Fragment.OnboardingABC

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.ABCOnBoardingActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class AbcManagerCompleteFragment : Fragment() {
    private lateinit var activity: ABCOnBoardingActivity

    private lateinit var txtInfo: TextView
    private lateinit var btnDone: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(R.layout.fragment_abc_manager_complete, container, false)
        activity = getActivity() as ABCOnBoardingActivity

        txtInfo = rootView.findViewById(R.id.txtInfo)
        btnDone = rootView.findViewById(R.id.btnDone)

        initializeUI()

        return rootView
    }

    private fun initializeUI() {
        var employee = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCManagerComplete)
        btnDone.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Done)
        // A null target_user yields an empty string, so {newHireName} is removed from the text
        // rather than left in place.
        employee = employee.replace("{newHireName}", activity.content.target_user?.first_name ?: "")
        activity.content.contacts?.let {
            // With a null or empty contact list, the {contactName} placeholder stays in the
            // message unreplaced.
            if (it.size != 0) {
                var contactName = (it[0] as KeyContactModel).key_contact_title
                // Only the first word of the contact title is shown
                if ((it[0] as KeyContactModel).key_contact_title.contains("")) {
                    // Splitting on single spaces and taking index 0 turns a title such as "Team
                    // Lead" into "Team"; a title with no space comes back whole, and an empty
                    // title gives an empty name.
                    contactName = (it[0] as KeyContactModel).key_contact_title.split(" ")[0]
                }
                employee = employee.replace("{contactName}", contactName)
            }
        }
        txtInfo.text = employee

        btnDone.setOnClickListener(onBtnDoClick())
    }

    private fun onBtnDoClick(): View.OnClickListener {
        return View.OnClickListener {
            // Ends the host activity, the same way the other completion screen ends the flow.
            activity.finish()
        }
    }
}
