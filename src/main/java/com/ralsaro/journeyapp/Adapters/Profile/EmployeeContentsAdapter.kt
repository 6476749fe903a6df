/*
 * Shows employee content records as RecyclerView rows and lets the caller append more records page
 * by page. The adapter keeps a reference to the caller's list, so that list and the rows stay in
 * step. Each bind writes the record's name, type, order, dates and duration into the row, using
 * TimeUtil for formatting, and maps the status code to a localized label. Tapping the name reports
 * the row's bound position to the listener.
 */
package com.ralsaro.journeyapp.Adapters.Profile

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.Employee.EmployeeContentModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.TimeUtil

class EmployeeContentsAdapter    //Constructor
    (
    val activity: Activity,
    val allItems: ArrayList<EmployeeContentModel>,
    val listener: RecyclerItemClickListener,
) : RecyclerView.Adapter<EmployeeContentsAdapter.ItemViewHolder>() {

    // These labels are looked up once when the adapter is built, so each bind reuses them instead
    // of calling getString again.
    val textStarted: String = activity.getString(R.string.STARTED)
    val textCompleted: String = activity.getString(R.string.COMPLETED)

    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var txtContentName: TextView
        var txtType: TextView
        var txtOrder: TextView
        val txtActivationDate: TextView
        var txtFirstView: TextView
        var txtTime: TextView
        var txtStatus: TextView

        init {
            txtContentName = itemView.findViewById(R.id.txtContentName)
            txtType = itemView.findViewById(R.id.txtType)
            txtOrder = itemView.findViewById(R.id.txtOrder)
            txtActivationDate = itemView.findViewById(R.id.txtActivationDate)
            txtFirstView = itemView.findViewById(R.id.txtFirstView)
            txtTime = itemView.findViewById(R.id.txtTime)
            txtStatus = itemView.findViewById(R.id.txtStatus)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

        val view: View =
            LayoutInflater.from(activity).inflate(R.layout.item_of_employee_contents_recycler, parent, false)

        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val item = getItem(position)

        holder.txtContentName.text = item.name
        holder.txtType.text = item.type.toString()
        // Order is shown counting from one: a stored 0 is displayed as "1".
        holder.txtOrder.text = (item.order + 1).toString()
        holder.txtFirstView.text = TimeUtil.textToFormattedDateText(item.first_opened_at)
        holder.txtActivationDate.text = TimeUtil.textToFormattedDateText(item.activation_dt)
        holder.txtTime.text = TimeUtil.formatSeconds(item.duration_in_seconds)

        // Only the exact codes "STARTED" and "COMPLETED" get a localized label. Any other value,
        // including null, is shown as "-".
        if (item.status == "STARTED") {
            holder.txtStatus.text = textStarted
        } else if (item.status == "COMPLETED") {
            holder.txtStatus.text = textCompleted
        } else {
            holder.txtStatus.text = "-"
        }

        // The position is stored in the tag on every bind. The click handler reads the tag, not
        // the captured position, so a recycled holder always reports the position from its latest
        // bind.
        holder.itemView.tag = position
        holder.txtContentName.setOnClickListener {
            listener.onItemClick(it, holder.itemView.tag as Int)
        }
    }

    // The start index is read before addAll. With 10 rows and 5 new items, this notifies
    // insertions at positions 10 through 14.
    fun addNextPage(items: ArrayList<EmployeeContentModel>) {
        val tempPosition = itemCount
        allItems.addAll(items)
        notifyItemRangeInserted(tempPosition, items.size)
    }

    // A position outside 0 until itemCount throws IndexOutOfBoundsException.
    fun getItem(position: Int): EmployeeContentModel {
        return allItems[position]
    }

    override fun getItemCount(): Int {
        return allItems.size
    }
}
