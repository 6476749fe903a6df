/*
 * Shows the last screen of the new-hire clarify-skill flow. It takes the language and target user
 * from the hosting ClarifySkillNewHireActivity, puts the target user's first name into the
 * completion title and labels the button. Tapping the button finishes the activity.
 */
package com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.NewHire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.ClarifySkillNewHireActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class ClarifySkillNewHireCompleteFragment : Fragment() {

    private lateinit var activity : ClarifySkillNewHireActivity

    private lateinit var txtTitle : TextView
    private lateinit var btnComplete : TextView

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {
        val view = inflater.inflate(R.layout.fragment_clarify_skill_new_hire_complete, container, false)

        // The cast must succeed before initializeUI runs, since initializeUI reads
        // activity.content through this field.
        activity = getActivity() as ClarifySkillNewHireActivity

        txtTitle = view.findViewById(R.id.txtTitle)
        btnComplete = view.findViewById(R.id.btnComplete)

        initializeUI()

        return view
    }

    private fun initializeUI()
    {
        val title = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifySkillNewHireCompleteTitle)
        btnComplete.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Done)

        val managerName = activity.content.target_user.first_name

        // Only the "{managerName}" token is substituted; any other text in the localized title is
        // shown unchanged.
        val displayTitle = title.replace("{managerName}", managerName)

        txtTitle.text = displayTitle

        btnComplete.setOnClickListener(onBtnCompleteClick())
    }

    private fun onBtnCompleteClick() : View.OnClickListener
    {
        // This finishes the whole activity, ending the flow, rather than calling goForward as the
        // earlier steps do.
        return View.OnClickListener { activity.finish() }
    }
}
