/*
 * Shows a list of development plan assignments in a RecyclerView, one row per model with only its
 * requirement title filled in. onCreateViewHolder inflates the row layout through the activity and
 * ItemViewHolder looks up the title view once. onBindViewHolder then reads the model at the bound
 * position through getItem, and the adapter never modifies the list it was given.
 */
package com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Models.ResultModels.DevelopmentPlanAssignmentModel
import com.ralsaro.journeyapp.R

class SkillDevelopmentNewHireAssignmentsAdapter(
    val activity: Activity,
    val allItems: ArrayList<DevelopmentPlanAssignmentModel>) : RecyclerView.Adapter<SkillDevelopmentNewHireAssignmentsAdapter.ItemViewHolder>() {

    //region - Holder Methods
    class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

        var txtTitle: TextView

        init {
            this.txtTitle = itemView.findViewById(R.id.txtTitle)
        }

    }
    //endregion

    //region - Adapter Methods
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        // Passing parent with attachToRoot false gives the row layout params from the RecyclerView
        // while leaving attachment to it.
        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_of_skill_development_assigment_new_hire_recycler,parent,false)

        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val currentItem = getItem(position)
        holder.txtTitle.setText(currentItem.requirement_title)
    }


    /**
     * Plain index lookup, so a position outside 0 until allItems.size throws.
     */
    fun getItem(position: Int): DevelopmentPlanAssignmentModel {
        return allItems[position]
    }

    override fun getItemCount(): Int = allItems.size
    //endregion

}
