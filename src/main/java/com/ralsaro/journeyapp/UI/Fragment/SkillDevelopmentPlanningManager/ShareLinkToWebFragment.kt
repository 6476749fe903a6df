/*
 * Shows a screen with two panels for a chosen new hire. Option A builds share text containing a
 * link and opens the system share sheet. Option B moves the flow forward. The host activity
 * supplies the language, the target user and the content id. Each click stores the chosen option
 * in the host's holder. A flag set when the share sheet opens lets onResume clear option A's
 * highlight once the user returns.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity.KnowledgeRequirementManagerActivity
import com.ralsaro.journeyapp.Utils.NavigationUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class ShareLinkToWebFragment : Fragment() {
    /**
     * Host activity, assigned in onCreateView. Every later method reads content and calls
     * goForward through it, so none may run before onCreateView.
     */
    private lateinit var activity: BaseManagerNewHireActivity
    /**
     * Set to true when the share sheet is launched. onResume reads it and clears it so the
     * highlight is reset only once.
     */
    private var isShareUrlClicked = false

    private lateinit var txtTitle: TextView
    private lateinit var txtA: TextView
    private lateinit var pnlA: View
    private lateinit var txtB: TextView
    private lateinit var pnlB: View

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_skill_development_info_share, container, false)
        // The host must be a BaseManagerNewHireActivity, or this cast throws.
        activity = getActivity() as BaseManagerNewHireActivity
        txtTitle = view.findViewById(R.id.txtTitle) as TextView
        txtA = view.findViewById(R.id.txtA) as TextView
        pnlA = view.findViewById(R.id.pnlA)
        txtB = view.findViewById(R.id.txtB) as TextView
        pnlB = view.findViewById(R.id.pnlB) as View

        initializeUI()
        return view

    }

    private fun initializeUI() {
        var titleStr = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevPlanFirstInfo2Title)
        titleStr = titleStr.replace("{newHireName}", activity.content.target_user.first_name)
        txtTitle.text = titleStr

        txtA.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanInfo2A)
        txtB.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanInfo2B)

        pnlA.setOnClickListener(onOptionClick())
        pnlB.setOnClickListener(onOptionClick())

        // These tags are how the shared listener tells the panels apart. They are read only at
        // click time, so setting them after the listeners are attached still works.
        pnlA.tag = 0
        pnlB.tag = 1
    }

    private fun onOptionClick(): View.OnClickListener {
        return View.OnClickListener { v ->
            val isA = v.tag

            // A host that is not a DevelopmentPlanningManagerActivity is assumed to be a
            // KnowledgeRequirementManagerActivity, and that cast throws for any other host.
            if (activity is DevelopmentPlanningManagerActivity)
                (activity as DevelopmentPlanningManagerActivity).holder.secondInfoSelectedOption = isA as Int?
            else
                (activity as KnowledgeRequirementManagerActivity).holder.secondInfoSelectedOption = isA as Int?

            if (isA == 0) {
                pnlA.setBackgroundResource(R.drawable.background_type_form_item_container_selected)
                // For example, a content id of 42 gives "links.example/to/42", which replaces
                // {link} in the localized text.
                val link = "links.example/to/" + activity.content.id
                var textStr = StringUtil.getStringForLanguage(
                    activity,
                    activity.content.lang,
                    R.string.DevelopmentPlanShareUrl
                )
                textStr = textStr.replace("{newHireName}", activity.content.target_user.first_name)
                textStr = textStr.replace("{link}", link)
                val shareTitle = activity.resources.getString(R.string.ShareLink)
                NavigationUtil.shareUrl(activity as Activity, shareTitle, textStr)

                isShareUrlClicked = true
                // The early return keeps the user on this screen while sharing, so option A never
                // calls goForward.
                return@OnClickListener
            } else if (isA == 1) {
                pnlA.setBackgroundResource(R.drawable.background_type_form_item_container)
                pnlB.setBackgroundResource(R.drawable.background_type_form_item_container_selected)
            }
            // Reached for any tag other than 0, which includes option B.
            activity.goForward()
        }
    }

    override fun onResume() {
        // Runs when the user comes back from the share sheet. Only option A's panel is reset;
        // option B's background is left unchanged.
        if (isShareUrlClicked) {
            pnlA.setBackgroundResource(R.drawable.background_type_form_item_container)
            isShareUrlClicked = false
        }
        super.onResume()
    }
}
