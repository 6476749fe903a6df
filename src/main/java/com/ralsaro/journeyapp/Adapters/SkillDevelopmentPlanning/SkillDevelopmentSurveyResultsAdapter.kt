/*
 * Lists survey questions, numbering each row from 1 and giving it a horizontal pager of that
 * question's answers. Every bind creates a new SkillDevelopmentSurveyResultsChildAdapter for the
 * row's answers and sets it on the row's pager, replacing whatever a reused holder showed before.
 */
package com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Models.ResultModels.Content.DevPlanSurveyResult
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.DimensionUtil
import com.ralsaro.journeyapp.Views.WrapHeightViewPager

class SkillDevelopmentSurveyResultsAdapter(val activity: Activity, val allItems: ArrayList<DevPlanSurveyResult>) : RecyclerView.Adapter<SkillDevelopmentSurveyResultsAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder = ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_of_skill_development_survey_results_recycler, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val item = getItem(position)

        holder.txtTitle.text = item.question
        holder.txtIndicator.text = (position + 1).toString()

        // With clipping off, pages can draw into the pager's padding, so neighbouring answers can
        // show beside the current one.
        holder.viewPager.clipToPadding = false
        val marginDp = DimensionUtil.DptoPx(activity, 25)
        // The value from DimensionUtil.DptoPx is truncated to Int, since pageMargin takes whole
        // pixels as the gap between pages.
        holder.viewPager.pageMargin = marginDp.toInt()
        holder.viewPager.adapter = SkillDevelopmentSurveyResultsChildAdapter(activity, item.answers)

    }

    fun getItem(position: Int): DevPlanSurveyResult = allItems[position]

    override fun getItemCount(): Int = allItems.size

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var txtIndicator: TextView = itemView.findViewById(R.id.txtIndicator)
        var viewPager: WrapHeightViewPager = itemView.findViewById(R.id.viewPager)
    }

}
