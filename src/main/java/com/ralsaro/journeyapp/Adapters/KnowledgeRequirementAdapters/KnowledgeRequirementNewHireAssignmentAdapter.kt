/*
 * RecyclerView adapter that shows one card per SkillRequirementsAssignmentResultModel, taking the
 * title from the model and three section headings from strings looked up in the language given by
 * lang. Each ItemViewHolder finds its views once in init, so binding only assigns text.
 */
package com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementsAssignmentResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.StringUtil

import java.util.ArrayList

class KnowledgeRequirementNewHireAssignmentAdapter(
        val activity: Activity,
        val allItems: ArrayList<SkillRequirementsAssignmentResultModel>,
        val lang: String
) : RecyclerView.Adapter<KnowledgeRequirementNewHireAssignmentAdapter.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_of_knowledge_requirement_new_hire_assigment_recycler, parent, false))
    }

    /**
     * Only the requirement title comes from the item; the three headings are identical on every
     * row but are fetched through StringUtil in the given language on each bind.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.txtTitle.text = item.requirement_title
        holder.txtAssignmentTitle.text = StringUtil.getStringForLanguage(activity, lang, R.string.Assignment)
        holder.txtDevelopTitle.text = StringUtil.getStringForLanguage(activity, lang, R.string.HowWillImprove2)
        holder.txtSuccessCriteriaTitle.text = StringUtil.getStringForLanguage(activity, lang, R.string.WhatIsCriteria)
    }


    /**
     * Indexes allItems directly, so positions follow list order and an out-of-range position
     * throws.
     */
    fun getItem(position: Int): SkillRequirementsAssignmentResultModel {
        return allItems[position]
    }

    override fun getItemCount(): Int {
        return allItems.size
    }

    /**
     * Holds the four TextViews found when the holder is built, so binds repeat no findViewById
     * lookups.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView
        var txtAssignmentTitle: TextView
        var txtDevelopTitle: TextView
        var txtSuccessCriteriaTitle: TextView

        init {
            txtTitle = itemView.findViewById(R.id.txtTitle)
            txtAssignmentTitle = itemView.findViewById(R.id.txtAssignmentTitle)
            txtDevelopTitle = itemView.findViewById(R.id.txtDevelopTitle)
            txtSuccessCriteriaTitle = itemView.findViewById(R.id.txtSuccessCriteriaTitle)
        }
    }
}
