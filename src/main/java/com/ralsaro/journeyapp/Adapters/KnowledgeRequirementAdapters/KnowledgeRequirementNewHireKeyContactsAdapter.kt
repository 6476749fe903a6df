/*
 * Displays key contacts as rows, each with a title, an email and a description. Each of the three
 * fields is shown only when it has text; otherwise it is hidden with isGone, so it takes no space.
 * No click handling is set up, so the rows are display-only. The list is read straight from
 * allItems by position.
 */
package com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.R

import java.util.ArrayList

class KnowledgeRequirementNewHireKeyContactsAdapter(
    val activity: Activity,
    val allItems:ArrayList<KeyContactModel>
):RecyclerView.Adapter<KnowledgeRequirementNewHireKeyContactsAdapter.ItemViewHolder>() {


    /**
     * All three text views are looked up once per inflated row and reused across rebinds.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle:TextView = itemView.findViewById(R.id.txtTitle)
        var txtMail:TextView = itemView.findViewById(R.id.txtMail)
        var txtDescription:TextView = itemView.findViewById(R.id.txtDescription)
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_of_knowledge_requirement_new_hire_key_contact_recycler,parent,false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int
    ) {
        // Each field below sets its own visibility in both branches, so a recycled row never keeps
        // stale text from another contact.
        val item = getItem(position)


        //________________________________________SET CONTACT TITLE
        if (item.key_contact_title != null && item.key_contact_title.isNotEmpty()){
            holder.txtTitle.isVisible = true
            holder.txtTitle.text = item.key_contact_title
        }else holder.txtTitle.isGone = true




        //________________________________________SET CONTACT EMAIL
        if (item.key_contact_email != null && item.key_contact_email.isNotEmpty()){
            holder.txtMail.isVisible = true
            holder.txtMail.text = item.key_contact_email
        }else holder.txtMail.isGone = true



        //________________________________________SET CONTACT DESCRIPTION
        if (item.key_contact_info != null && item.key_contact_info.isNotEmpty()){
            holder.txtDescription.isVisible = true
            holder.txtDescription.text = item.key_contact_info

            // Exact string equality: if the info and the email hold the same text, only txtMail
            // stays visible and the duplicate line is removed.
            if (item.key_contact_info == item.key_contact_email)
                holder.txtDescription.isGone = true
        }else  holder.txtDescription.isGone = true



    }



    /**
     * Reads directly from allItems, so a position outside the list throws
     * IndexOutOfBoundsException.
     */
    fun getItem(position: Int): KeyContactModel{
        return allItems[position]
    }

    override fun getItemCount(): Int {
        return allItems.size
    }
}
