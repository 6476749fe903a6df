/*
 * RecyclerView adapter that lists SkillRequirementsAssignmentResultModel items by title alone,
 * using its own row layout and no language lookup. allItems is read directly, so items appear in
 * list order and getItemCount follows the list's size.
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

import java.util.ArrayList

class KnowledgeRequirementNewHireAssignmentAdapter2(
        val activity: Activity,
        val allItems: ArrayList<SkillRequirementsAssignmentResultModel>
) : RecyclerView.Adapter<KnowledgeRequirementNewHireAssignmentAdapter2.ItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_of_knowledge_requirement_new_hire_assigment_recycler2, parent, false))
    }

    /**
     * Binding sets only the title; any other text in the row layout stays as inflated.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.txtTitle.text = item.requirement_title
    }


    fun getItem(position: Int): SkillRequirementsAssignmentResultModel {
        return allItems[position]
    }

    override fun getItemCount(): Int {
        return allItems.size
    }

    /**
     * Finds the title view once at construction, so each bind only assigns text.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView

        init {
            txtTitle = itemView.findViewById(R.id.txtTitle)
        }
    }
}
