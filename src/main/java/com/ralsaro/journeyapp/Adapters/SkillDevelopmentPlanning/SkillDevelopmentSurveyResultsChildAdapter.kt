/*
 * Supplies pager pages that each hold one answer string, with the first page inflated from a
 * separate layout. Each page view is both added to the container and returned as its key. That is
 * why isViewFromObject compares by identity and destroyItem can cast the key back to a View to
 * remove it.
 */
package com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.ralsaro.journeyapp.R

class SkillDevelopmentSurveyResultsChildAdapter(val activity: Activity, val allItems: ArrayList<String>) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(activity)
        val view: View

        // Both layouts need a txtTitle view, since the lookup below assigns it to a non-null
        // TextView for every page.
        if (position == 0) {
            view = inflater.inflate(R.layout.item_of_skill_development_survey_results_child_pager_new, container, false)
        } else {
            view = inflater.inflate(R.layout.item_of_skill_development_survey_results_child_pager, container, false)
        }

        val txtTitle: TextView = view.findViewById(R.id.txtTitle)

        txtTitle.text = allItems[position]

        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return allItems.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

}
