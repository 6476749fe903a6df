/*
 * Final screen of development tracking, owned by DevelopmentPlanningTrackingActivity. It builds a
 * localized title from a template, putting the saved user's first name into {userName}. When the
 * activity's content has a target user, it also fills {newHireName}, passing a second placeholder
 * and the language to LanguageUtil. The Complete button closes the host activity.
 */
package com.ralsaro.journeyapp.UI.Fragment.DevelopmentTracking

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningTrackingActivity
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class DevelopmentTrackingCompleteFragment: Fragment(){

    private lateinit var activity: DevelopmentPlanningTrackingActivity
    private lateinit var txtTitle: TextView
    private lateinit var btnComplete: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?  {
        val v = inflater.inflate(R.layout.fragment_development_tracking_complete, container, false)

        activity = getActivity() as DevelopmentPlanningTrackingActivity
        txtTitle = v.findViewById(R.id.txtTitle)
        btnComplete = v.findViewById(R.id.btnComplete)

        initializeUI()

        return v
    }

    private fun initializeUI(){

        var txtInitial = StringUtil.getStringForLanguage(activity as Context, activity.content.lang, R.string.DevelopmentTrackingCompleteInfo)
        btnComplete.text = StringUtil.getStringForLanguage( activity as Context, activity.content.lang, R.string.Complete)

        // Only the user's first name goes into the title
        val userName = SaveLoadUtil.getUser(activity as Context).name
        // Splits on a single space and keeps the first piece, so "Ana Maria Lopez" gives "Ana"; an
        // empty name, or one starting with a space, gives "".
        val userFirstName = userName.split(" ")[0]
        // Replaces every occurrence and matches case-sensitively.
        var txtModified = txtInitial.replace("{userName}", userFirstName, false)

        // Without a target user, any {newHireName} and {yönelmeHal} tokens stay in the text
        // unchanged.
        if(activity.content.target_user != null){
            val targetName = activity.content.target_user.first_name
            txtModified = LanguageUtil.replaceNameString(txtModified, "{newHireName}", targetName, "{yönelmeHal}", activity.content.lang)
        }

        txtTitle.setText(txtModified)
        btnComplete.setOnClickListener(onBtnCompleteClick())
    }

    private fun onBtnCompleteClick() = View.OnClickListener {
        // Ends the whole activity, not just this fragment.
        activity.finish()
    }
}
