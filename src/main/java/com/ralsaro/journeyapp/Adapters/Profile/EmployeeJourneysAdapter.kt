/*
 * Shows employee journeys as RecyclerView rows, with assigned, opened and completed item counts
 * and formatted start and end dates. The adapter keeps a reference to the caller's list.
 * addNextPage appends to that list and notifies only the new range, so existing rows are not
 * rebound. A tap anywhere on a row sends that row's bound position to the listener.
 */
package com.ralsaro.journeyapp.Adapters.Profile

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.Employee.EmployeeJourneyModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.TimeUtil

class EmployeeJourneysAdapter    //Constructor
    (
    val activity: Activity,
    val allItems: ArrayList<EmployeeJourneyModel>,
    val listener: RecyclerItemClickListener,
) : RecyclerView.Adapter<EmployeeJourneysAdapter.ItemViewHolder>() {

    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var txtJourneyName: TextView
        var txtAssigned: TextView
        var txtContinuing: TextView
        var txtCompleted: TextView
        val txtActivationDate: TextView
        var txtEndDate: TextView

        init {
            txtJourneyName = itemView.findViewById(R.id.txtJourneyName)
            txtAssigned = itemView.findViewById(R.id.txtAssigned)
            txtContinuing = itemView.findViewById(R.id.txtContinuing)
            txtCompleted = itemView.findViewById(R.id.txtCompleted)
            txtActivationDate = itemView.findViewById(R.id.txtActivationDate)
            txtEndDate = itemView.findViewById(R.id.txtEndDate)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        val view: View =
            LayoutInflater.from(activity).inflate(R.layout.item_of_employee_journeys_recycler, parent, false)

        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val item = getItem(position)

        holder.txtJourneyName.text = item.name
        // The three counts are shown as plain integers, with no formatting.
        holder.txtAssigned.text = item.assigned_item_count.toString()
        holder.txtContinuing.text = item.opened_item_count.toString()
        holder.txtCompleted.text = item.completed_item_count.toString()
        // Both dates go through the same TimeUtil conversion as the contents screen, so they share
        // its display format.
        holder.txtActivationDate.text = TimeUtil.textToFormattedDateText(item.activation_date)
        holder.txtEndDate.text = TimeUtil.textToFormattedDateText(item.end_date)

        // The tag is refreshed on every bind, so the click handler always reports the position
        // from this holder's latest bind.
        holder.itemView.tag = position
        holder.itemView.setOnClickListener {
            listener.onItemClick(it, holder.itemView.tag as Int)
        }
    }

    // The start index is captured before the list grows. With 20 rows and 10 new items, insertions
    // are reported at positions 20 through 29. An empty page notifies a zero-length range.
    fun addNextPage(items: ArrayList<EmployeeJourneyModel>) {
        val tempPosition = itemCount
        allItems.addAll(items)
        notifyItemRangeInserted(tempPosition, items.size)
    }

    // A position outside 0 until itemCount throws IndexOutOfBoundsException.
    fun getItem(position: Int): EmployeeJourneyModel {
        return allItems[position]
    }

    override fun getItemCount(): Int {
        return allItems.size
    }
}
