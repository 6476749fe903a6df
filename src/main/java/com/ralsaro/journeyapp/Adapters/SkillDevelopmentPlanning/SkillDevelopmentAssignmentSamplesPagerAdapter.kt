package com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.ralsaro.journeyapp.Interfaces.SkillDevelopmentAssignmentPagerListener
import com.ralsaro.journeyapp.Models.ResultModels.DevelopmentPlan.DevelopmentPlanSkillSampleModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.StringUtil

/**
 * Builds the summary ViewPager pages for skill samples, one per item, showing its description and
 * name, a localized "most helpful" line with the item's count, and a Details button. The inflated
 * view is both the page and its key: instantiateItem attaches and returns it, destroyItem removes
 * it, and isViewFromObject compares by equality. The Details button on every page calls the same
 * listener method with no position, so the listener must work out the current page itself.
 */
class SkillDevelopmentAssignmentSamplesPagerAdapter(private val activity: Activity,
                                                    private val allItems: ArrayList<DevelopmentPlanSkillSampleModel>,
                                                    private val listener: SkillDevelopmentAssignmentPagerListener,
                                                    private val isMostHelpfulVisible: Boolean,
                                                    private val lang: String
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.item_of_skill_development_assignment_samples_pager, container, false)

        val txtMostHelpful: TextView = view.findViewById(R.id.txtMostHelpful)
        val txtTitle: TextView = view.findViewById(R.id.txtTitle)
        val txtDescription: TextView = view.findViewById(R.id.txtDescription)
        val btnDetails: TextView = view.findViewById(R.id.btnDetails)
        val pnlMostHelpful: View = view.findViewById(R.id.pnlMostHelpful)

        val item = getItem(position)

        var mostHelpful = StringUtil.getStringForLanguage(activity, lang, R.string.MostHelpful)
        btnDetails.text = StringUtil.getStringForLanguage(activity, lang, R.string.Details)

        // Substitutes the item's count for the placeholder; a count of 12 becomes "12".
        mostHelpful = mostHelpful.replace("{personMostHelpfulCount}", item.count.toString())
        txtMostHelpful.text = mostHelpful

        txtTitle.text = item.description
        txtDescription.text = item.name

        if (!isMostHelpfulVisible) {
            // Hidden with alpha, not visibility, so the panel still takes up space and the page
            // layout stays the same.
            pnlMostHelpful.alpha = 0f
        }

        btnDetails.setOnClickListener {
            // No position or item is passed, so the listener must work out which sample is meant,
            // for example from the pager's current item.
            listener.detailsClick()
        }

        // Attaching here is what the framework expects from instantiateItem, and the returned view
        // is the key for isViewFromObject and destroyItem.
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
