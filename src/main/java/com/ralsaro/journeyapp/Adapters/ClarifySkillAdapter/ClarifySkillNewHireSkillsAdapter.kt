/*
 * Lists skill models in a RecyclerView as rows holding a name and an optional description, with no
 * rating or click handling. Each holder caches its two text views, and binding reads the item at
 * the bound position from the list passed in.
 */
package com.ralsaro.journeyapp.Adapters.ClarifySkillAdapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Models.ResultModels.ClarifySkillModel
import com.ralsaro.journeyapp.R

import java.util.ArrayList

class ClarifySkillNewHireSkillsAdapter(val activity: Activity, val allItems: ArrayList<ClarifySkillModel>) :
    RecyclerView.Adapter<ClarifySkillNewHireSkillsAdapter.ItemViewHolder>() {

    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var txtDescription: TextView = itemView.findViewById(R.id.txtDescription)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        val layout = LayoutInflater.from(activity)
            .inflate(R.layout.item_of_clarify_skill_new_hire_recycler, viewGroup, false)
        return ItemViewHolder(
            layout
        )
    }

    override fun onBindViewHolder(viewHolder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        viewHolder.txtTitle.text = item.name
        // Visibility is set on both branches because holders are reused. An item with a null or
        // empty description sets GONE, and the next item bound to that row must switch it back to
        // VISIBLE.
        if (!item.desc.isNullOrEmpty()) {
            viewHolder.txtDescription.visibility = View.VISIBLE
            viewHolder.txtDescription.text = item.desc
        } else {
            viewHolder.txtDescription.visibility = View.GONE
        }
    }

    fun getItem(position: Int): ClarifySkillModel {
        return allItems[position]
    }

    override fun getItemCount(): Int {
        return allItems.size
    }
}
