/*
 * Displays a read-only list of key contacts, binding each KeyContactModel's title, email and info
 * strings to three text views in its row.
 */
package com.ralsaro.journeyapp.Adapters.ABCOnBoarding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.R

class BuddyViewAdapter (val activity: Activity,
                        val allItems: ArrayList<KeyContactModel>)
                        : RecyclerView.Adapter<BuddyViewAdapter.ItemViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater
            .from(activity)
            .inflate(R.layout.item_of_buddy_view_recycler, parent, false)

        return ItemViewHolder(itemView)
    }

    /**
     * With no click handling or state, every bind overwrites all three texts, so recycled rows
     * never keep an earlier contact's values.
     */
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val model = getItem(position)
        holder.txtContactName.text = model.key_contact_title
        holder.txtContactEmail.text = model.key_contact_email
        holder.txtContactPhone.text = model.key_contact_info
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside allItems, though RecyclerView binds
     * only positions below getItemCount.
     */
    fun getItem(position: Int): KeyContactModel {
        return allItems[position]
    }

    override fun getItemCount(): Int {
        return allItems.size
    }

    /**
     * Looks the three text views up once per inflated row so binds avoid repeated findViewById
     * calls.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtContactName: TextView = itemView.findViewById(R.id.txtContactName)
        var txtContactEmail: TextView = itemView.findViewById(R.id.txtContactEmail)
        var txtContactPhone: TextView = itemView.findViewById(R.id.txtContactPhone)
    }
}
