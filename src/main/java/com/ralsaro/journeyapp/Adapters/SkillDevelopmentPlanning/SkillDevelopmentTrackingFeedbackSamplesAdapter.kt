/*
 * Shows feedback samples as pager pages half the pager's width, so two are visible at once, and
 * gives the selected sample's scroll view the selected background. Tapping a page passes only its
 * position, with a null view, to the listener. Selection lives in each model's isSelected flag,
 * which is read when a page is built and by getSelectedItem. Because getItemPosition returns
 * POSITION_NONE, notifyDataSetChanged makes the pager drop and rebuild every page, which is how a
 * selection change reaches pages already on screen.
 */
package com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.FeedbackSampleModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Views.SkillSampleDetailsScrollView

class SkillDevelopmentTrackingFeedbackSamplesAdapter(private val activity: Activity, private val allItems:ArrayList<FeedbackSampleModel>, private val viewPager: ViewPager, private val listener: RecyclerItemClickListener) : PagerAdapter() {

    private val backgroundContainer: Int = R.drawable.background_type_form_item_container
    private val backgroundContainerSelected: Int = R.drawable.background_type_form_item_container_selected

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(activity)
        val view: View = inflater.inflate(R.layout.item_of_skill_development_tracking_feedback, container, false)
        val txtTitle: TextView = view.findViewById(R.id.txtTitle)
        val scrollView: SkillSampleDetailsScrollView = view.findViewById(R.id.scrollView)
        scrollView.setParentPager(viewPager)
        scrollView.setItemClickEnabled(true)

        val model = getItem(position)

        txtTitle.text = model.title

        if (model.isSelected) {
            scrollView.setBackgroundResource(backgroundContainerSelected)
        } else {
            scrollView.setBackgroundResource(backgroundContainer)
        }

        container.addView(view)

        // The position is captured when the page is built; since every page is rebuilt on a data
        // change, it stays current.
        scrollView.setOnClickListener {
            listener.onItemClick(null, position)
        }

        return view

    }

    /**
     * Returns the first selected sample in list order, or null when none is flagged or the list is
     * empty.
     */
    fun getSelectedItem(): FeedbackSampleModel? {

        for (i in 0 until allItems.size) {

            val item = getItem(i)
            if (item.isSelected) {
                return item
            }

        }

        return null

    }

    fun getItem(position: Int): FeedbackSampleModel = allItems[position]

    override fun getCount(): Int {
        return allItems.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getItemPosition(obj: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getPageWidth(position: Int): Float {
        return 0.5f
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

}
