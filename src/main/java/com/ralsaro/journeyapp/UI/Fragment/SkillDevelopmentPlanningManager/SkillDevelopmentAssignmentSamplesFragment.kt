/*
 * Shows a step in a development-planning flow that offers ready-made assignment samples in a
 * swipeable pager, or lets the user start from scratch. It reads the language, target user,
 * selected skill and sample list from the host DevelopmentPlanningManagerActivity, so that
 * activity must be set before initializeUI runs. Localized texts are filled with placeholders
 * replaced, and the pager is shown only when the holder has samples. A details click on a page
 * passes that page's sample to the activity, and the start button asks the activity to move
 * forward.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning.SkillDevelopmentAssignmentSamplesPagerAdapter
import com.ralsaro.journeyapp.Interfaces.SkillDevelopmentAssignmentPagerListener
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.Utils.DimensionUtil
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.AssignmentViewPager
import com.ralsaro.journeyapp.Views.NonFocusingScrollView

class SkillDevelopmentAssignmentSamplesFragment : Fragment() {

    private lateinit var activity: DevelopmentPlanningManagerActivity
    private lateinit var adapterSamples : SkillDevelopmentAssignmentSamplesPagerAdapter

    //Views
    private lateinit var scrollView : NonFocusingScrollView
    private lateinit var txtTitle : TextView
    private lateinit var txtInfo1  : TextView
    private lateinit var pnlSkillSamples  : View
    private lateinit var viewPager  : AssignmentViewPager
    private lateinit var btnStartFromScratch : TextView
    private lateinit var txtOr: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_skill_development_assignment_samples, container, false)
        // The cast throws if this fragment is hosted by any other activity; every later step reads
        // content and holder through this field.
        activity = getActivity() as DevelopmentPlanningManagerActivity
        scrollView = view.findViewById(R.id.scrollView)
        txtTitle = view.findViewById(R.id.txtTitle)
        txtInfo1 = view.findViewById(R.id.txtInfo1)
        pnlSkillSamples = view.findViewById(R.id.pnlSkillSamples)
        viewPager = view.findViewById(R.id.viewPager)
        btnStartFromScratch = view.findViewById(R.id.btnStartFromScratch)
        txtOr = view.findViewById(R.id.txtOr)

        initializeUI()
        return view
    }

    private fun initializeUI() {
        txtTitle.setText(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.OnTheJobAssignments))

        var desc = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningSupportAssignmentTitle)
        // The {newHireName} placeholder is replaced with the target user's first name, with the
        // "{iyelik}" token and the language also passed on; {skillName} is replaced afterwards
        // with plain string replacement.
        desc = LanguageUtil.replaceNameString(desc, "{newHireName}", activity.content.target_user.first_name, "{iyelik}", activity.content.lang)
        val descWithSkill = desc.replace("{skillName}", activity.holder.selectedSkill.name)

        txtInfo1.text = StringUtil.getSpannedText(descWithSkill)
        btnStartFromScratch.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.StartFromScratch)
        txtOr.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.OrSelectBelow)

        // Turning off padding clipping together with the side padding below lets the pager draw
        // parts of the neighbouring pages inside the padding area.
        viewPager.clipToPadding=false

        // A 25dp gap between pages is converted to pixels; the next lines truncate both sizes to
        // whole pixels.
        val sizePixelMargin   =  DimensionUtil.DptoPx(activity, 25)
        val sizePixelPadding = activity.resources.getDimension(R.dimen.margin_type_form_inside).toInt()
        viewPager.pageMargin = sizePixelMargin.toInt()
        viewPager.setPadding(sizePixelPadding, 0 , sizePixelPadding, 0)

        // Any selected skill type other than the exact string "user" counts as a skill for the
        // adapter.
        val isSkill = activity.holder.selectedSkill.type != "user"

        // With no samples, adapterSamples is never initialized; detailsClick is reached only
        // through the adapter, so it needs no guard.
        if (activity.holder.allSKillSamples != null) {
            adapterSamples = SkillDevelopmentAssignmentSamplesPagerAdapter(activity, activity.holder.allSKillSamples!!, adapterListener(), isSkill,activity.content.lang)
            viewPager.adapter = adapterSamples
        } else{
            pnlSkillSamples.visibility = View.GONE
        }

        btnStartFromScratch.setOnClickListener(btnStartFromScratchClick())
    }

    private fun adapterListener() : SkillDevelopmentAssignmentPagerListener {
        return object : SkillDevelopmentAssignmentPagerListener {
            override fun detailsClick() {
                // The sample is looked up by the pager's current page index, so details open for
                // the page on screen.
                val sSample = adapterSamples.getItem(viewPager.currentItem)
                activity.goSampleDetailsFragment(sSample)
            }

        }
    }

    private fun btnStartFromScratchClick() : View.OnClickListener {
        return View.OnClickListener {
            activity.goForward()
        }
    }

}
