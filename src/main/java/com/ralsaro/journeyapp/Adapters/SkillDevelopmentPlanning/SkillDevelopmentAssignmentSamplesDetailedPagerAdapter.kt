/*
 * Builds one ViewPager page per skill sample, showing its description, name, development method
 * and success criteria under headings in the chosen language. Template strings from
 * StringUtil.getStringForLanguage get their placeholders replaced with the item's count, the new
 * hire's name and the skill name. Each page's scroll view is given the enclosing pager. The
 * inflated view itself serves as the page key: instantiateItem adds it to the container and
 * returns it, destroyItem removes it, and isViewFromObject matches by equality.
 */
package com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralsaro.journeyapp.Models.ResultModels.DevelopmentPlan.DevelopmentPlanSkillSampleModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.SkillSampleDetailsScrollView

/**
 * lang selects the language for every label, and newHireName and skillName fill the placeholders
 * in the heading.
 */
class SkillDevelopmentAssignmentSamplesDetailedPagerAdapter(private val activity: Activity,
                                                            private val allItems: ArrayList<DevelopmentPlanSkillSampleModel>,
                                                            private val viewPager: ViewPager,
                                                            private val newHireName: String,
                                                            private val skillName: String,
                                                            private val isMostHelpfulVisible: Boolean,
                                                            private val lang: String
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(activity)
        // The false argument makes the inflater return the bare page, which is added to the
        // container further down.
        val view = inflater.inflate(R.layout.item_of_skill_development_assignment_samples_detailed_pager, container, false)

        val scrollView: SkillSampleDetailsScrollView = view.findViewById(R.id.scrollView)
        val txtAssignmentTitle: TextView = view.findViewById(R.id.txtAssignmentTitle)
        val txtMostHelpful: TextView = view.findViewById(R.id.txtMostHelpful)
        val txtTitle: TextView = view.findViewById(R.id.txtTitle)
        val txtAssignmentName: TextView = view.findViewById(R.id.txtAssignmentName)
        val txtDevelopmentMethod: TextView = view.findViewById(R.id.txtDevelopmentMethod)
        val txtSuccessCriteriaTitle: TextView = view.findViewById(R.id.txtSuccessCriteriaTitle)
        val txtSuccessCriteria: TextView = view.findViewById(R.id.txtSuccessCriteria)
        val txtHowWillImproveTitle: TextView = view.findViewById(R.id.txtHowWillImproveTitle)
        val pnlMostHelpful: View = view.findViewById(R.id.pnlMostHelpful)


        txtAssignmentTitle.text = StringUtil.getStringForLanguage(activity, lang, R.string.AssignmentName)
        txtSuccessCriteriaTitle.text = StringUtil.getStringForLanguage(activity, lang, R.string.WhatIsCriteria)

        // Passes the pager to the scroll view, so the scroll view can refer to the pager it sits
        // in.
        scrollView.setParentPager(viewPager)

        val item = getItem(position)

        var mostHelpful = StringUtil.getStringForLanguage(activity, lang, R.string.MostHelpful)
        // Every "{personMostHelpfulCount}" in the template becomes the item's count, so a count of
        // 4 becomes "4". If the template has no placeholder, it is unchanged.
        mostHelpful = mostHelpful.replace("{personMostHelpfulCount}", item.count.toString())

        if (!isMostHelpfulVisible) {
            // Alpha 0 hides the panel but keeps its layout space, so pages line up whether or not
            // it is shown.
            pnlMostHelpful.alpha = 0f
        }

        txtMostHelpful.text = mostHelpful

        txtTitle.text = item.description
        txtAssignmentName.text = item.name
        txtDevelopmentMethod.text = item.development_method
        txtSuccessCriteria.text = item.success_criteria

        var howWillImprove = StringUtil.getStringForLanguage(activity, lang, R.string.HowWillImprove)
        // Replaces both placeholders in turn. Any placeholder missing from the template is left
        // unchanged.
        howWillImprove = howWillImprove.replace("{newHireName}", newHireName)
        howWillImprove = howWillImprove.replace("{skillName}", skillName)
        txtHowWillImproveTitle.text = howWillImprove

        // The page must be attached here, because the adapter returns this same view as the key
        // that destroyItem later removes.
        container.addView(view)

        return view
    }

    override fun getCount(): Int{
        return allItems.size
    }

    fun getItem(position: Int): DevelopmentPlanSkillSampleModel {
        return allItems[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View?)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }
}
