/*
 * Shows a list of email addresses and draws each row in the selected or idle style, depending on
 * its model's isSelected flag. The adapter never changes that flag itself. It only reports taps
 * with their position, and getSelectedItem later finds which model is marked. Entries whose
 * registered value is 1 are drawn slightly faded.
 */
package com.ralsaro.journeyapp.Adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.RegisterCode.RegisterMemberModel
import com.ralsaro.journeyapp.R

import java.util.ArrayList

class SelectYourMailRecyclerAdapter(
    val activity: Activity,
    val allItems: ArrayList<RegisterMemberModel>,
    val listener: RecyclerItemClickListener
) : RecyclerView.Adapter<SelectYourMailRecyclerAdapter.ItemViewHolder>() {

    val backgroundIdle = R.drawable.background_select_your_mail_idle
    val backgroundSelected = R.drawable.background_select_your_mail_selected

    /**
     * The colours are resolved once, at construction, from the activity passed in.
     */
    val textColorIdle = ContextCompat.getColor(activity, R.color.textSelectMailIdle)
    val textColorSelected = ContextCompat.getColor(activity, R.color.white)

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_of_select_your_mail_recycler, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)

        holder.txtTitle.text = item.email

        // Background and text colour are both set in each branch, so a recycled row never keeps
        // the previous item's style.
        if (item.isSelected) {
            holder.txtTitle.setBackgroundResource(backgroundSelected)
            holder.txtTitle.setTextColor(textColorSelected)
        } else {
            holder.txtTitle.setBackgroundResource(backgroundIdle)
            holder.txtTitle.setTextColor(textColorIdle)
        }

        // Only a value of exactly 1 fades the row to 0.8 alpha. Any other value shows it fully
        // opaque.
        if (item.registered == 1) {
            holder.txtTitle.alpha = 0.8f
        } else {
            holder.txtTitle.alpha = 1f
        }

        holder.itemView.setOnClickListener {
            listener.onItemClick(it, position)
        }
    }

    /**
     * Scans in list order and returns the first model marked selected. It returns null when none
     * is marked or the list is empty.
     */
    fun getSelectedItem(): RegisterMemberModel? {
        val count = allItems.size

        for (index in 0 until count) {
            val item = getItem(index)
            if (item.isSelected) {
                return item
            }
        }

        return null
    }

    fun getItem(position: Int): RegisterMemberModel {
        return allItems[position]
    }

    override fun getItemCount(): Int {
        return allItems.size
    }
}
