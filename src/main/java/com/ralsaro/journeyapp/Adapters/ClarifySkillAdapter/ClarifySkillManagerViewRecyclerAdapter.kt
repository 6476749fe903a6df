/*
 * Binds a list of skill models to a RecyclerView, one row per item, showing each name, its rating
 * as text and an optional description. Each holder looks up its text views once when the row is
 * created. Binding reads the item at the given position straight from the list the adapter was
 * given, so list changes show only after the usual RecyclerView notify calls.
 */
package com.ralsaro.journeyapp.Adapters.ClarifySkillAdapter

import android.app.Activity
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Models.ResultModels.ClarifySkillModel
import com.ralsaro.journeyapp.R

import java.util.ArrayList

class ClarifySkillManagerViewRecyclerAdapter(
    val activity: Activity,
    val allItems: ArrayList<ClarifySkillModel>
) :
    RecyclerView.Adapter<ClarifySkillManagerViewRecyclerAdapter.ItemViewHolder>() {

    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var timer: CountDownTimer? = null
        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var txtDescription: TextView = itemView.findViewById(R.id.txtDescription)
        var txtIndicator: TextView = itemView.findViewById(R.id.txtIndicator)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        val layout = LayoutInflater.from(activity)
            .inflate(R.layout.item_of_clarify_skill_manager_view_recycler, viewGroup, false)
        return ItemViewHolder(
            layout
        )
    }

    override fun onBindViewHolder(viewHolder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        viewHolder.txtTitle.text = item.name
        viewHolder.txtIndicator.text = item.rating.toString()
        // A null or empty description hides the view with GONE so it takes no space, and any other
        // text shows it. Both branches set visibility because a reused row may have been hidden by
        // an earlier item.
        if (!item.desc.isNullOrEmpty()) {
            viewHolder.txtDescription.visibility = View.VISIBLE
            viewHolder.txtDescription.text = item.desc
        } else {
            viewHolder.txtDescription.visibility = View.GONE
        }
    }

    /**
     * Indexes the list directly, so a position outside 0 until size throws.
     */
    fun getItem(position: Int): ClarifySkillModel {
        return allItems[position]
    }

    override fun getItemCount(): Int {
        return allItems.size
    }
}
