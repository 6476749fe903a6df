/*
 * Shows each development plan assignment as one list row: three headings localized through the
 * adapter's lang value, plus the item's requirement title, development method and success
 * criteria. RecyclerView calls onCreateViewHolder to inflate a row, and ItemViewHolder caches its
 * six TextViews once. onBindViewHolder then fills them from allItems by position. The adapter
 * reads allItems directly, so any change to that list must be reported to the adapter before it
 * shows up.
 */
package com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Models.ResultModels.DevelopmentPlanAssignmentModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.StringUtil

import java.util.ArrayList

class SkillDevelopmentReviewAssignmentAdapter(val activity: Activity, val allItems: ArrayList<DevelopmentPlanAssignmentModel>, val lang: String) : RecyclerView.Adapter<SkillDevelopmentReviewAssignmentAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // leaving attachment to RecyclerView.
        val view = LayoutInflater.from(activity).inflate(R.layout.item_of_knowledge_requirement_new_hire_assigment_recycler, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        // The three headings are the same for every row; only the three data fields below vary
        // with the item.
        holder.txtAssignmentTitle.text = StringUtil.getStringForLanguage(activity, lang, R.string.Assignment)
        holder.txtDevelopTitle.text = StringUtil.getStringForLanguage(activity, lang, R.string.HowWillImprove2)
        holder.txtSuccessCriteriaTitle.text = StringUtil.getStringForLanguage(activity, lang, R.string.WhatIsCriteria)

        holder.txtAssignmentName.text = item.requirement_title
        // txtTitle holds the development method, not a title field of the model.
        holder.txtTitle.text = item.development_method
        holder.txtSuccessCriteria.text = item.success_criteria
    }

    /**
     * Indexes the list directly, so a position outside allItems throws rather than returning null.
     */
    fun getItem(position : Int): DevelopmentPlanAssignmentModel {
        return allItems[position]
    }

    override fun getItemCount(): Int {
        return allItems.size
    }

    /**
     * The layout inflated in onCreateViewHolder must contain all six ids looked up here.
     */
    class ItemViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        var txtAssignmentTitle: TextView = itemView.findViewById(R.id.txtAssignmentTitle)
        var txtDevelopTitle: TextView = itemView.findViewById(R.id.txtDevelopTitle)
        var txtSuccessCriteriaTitle: TextView = itemView.findViewById(R.id.txtSuccessCriteriaTitle)

        var txtAssignmentName: TextView = itemView.findViewById(R.id.txtAssignmentName)
        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var txtSuccessCriteria: TextView = itemView.findViewById(R.id.txtSuccessCriteria)
    }
}
