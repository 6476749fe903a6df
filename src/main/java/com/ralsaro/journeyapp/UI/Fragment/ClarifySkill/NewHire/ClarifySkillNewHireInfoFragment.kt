/*
 * Shows the opening screen of the new-hire clarify-skill flow. It greets the signed-in user by
 * their first name and names the target user from the hosting ClarifySkillNewHireActivity.
 * onCreateView binds the views first, then initializeUI fills them in the user's language.
 * Continue passes control to the activity's goForward.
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
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class ClarifySkillNewHireInfoFragment : Fragment() {

    private lateinit var activity : ClarifySkillNewHireActivity

    private lateinit var txtTitle : TextView
    private lateinit var btnContinue : TextView

    override fun onCreateView(inflater : LayoutInflater, container : ViewGroup?, savedInstanceState : Bundle?) : View? {
        val view = inflater.inflate(R.layout.fragment_clarify_skill_new_hire_info, container, false)

        activity = getActivity() as ClarifySkillNewHireActivity

        txtTitle = view.findViewById(R.id.txtTitle)
        btnContinue = view.findViewById(R.id.btnContinue)

        initializeUI()

        return view
    }

    private fun initializeUI()
    {
        val title = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifySkillNewHireInfoTitle)
        btnContinue.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue)

        // The stored user's name is cut at the first space: a two-word name keeps only its first
        // word, a name with no space is kept whole, and an empty name stays empty.
        var newHireName = SaveLoadUtil.getUser(activity).name
        newHireName = newHireName.split(" ")[0]

        val managerName = activity.content.target_user.first_name

        // Both tokens are replaced in turn, so the localized title may use either one, both, or
        // neither.
        val displayTitle = title.replace("{newHireName}", newHireName).replace("{managerName}", managerName)

        txtTitle.text = displayTitle

        btnContinue.setOnClickListener(onBtnContinueClick())
    }

    private fun onBtnContinueClick() : View.OnClickListener
    {
        // Moving to the next step is left to the activity.
        return View.OnClickListener { activity.goForward() }
    }
}
