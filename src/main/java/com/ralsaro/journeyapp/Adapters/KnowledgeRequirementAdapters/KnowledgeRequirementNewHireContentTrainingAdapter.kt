/*
 * Lists a knowledge requirement's training documents, one text row per document. Each row displays
 * the document's URL. A tap on a row is forwarded to the RecyclerItemClickListener with that row's
 * position. The listener can map the position back to the document through getItem.
 */
package com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementsDocumentModel
import com.ralsaro.journeyapp.R

import java.util.ArrayList

class KnowledgeRequirementNewHireContentTrainingAdapter(
    val activity: Activity,
    val allItems:ArrayList<KnowledgeRequirementsDocumentModel>,
    val listener: RecyclerItemClickListener
):RecyclerView.Adapter<KnowledgeRequirementNewHireContentTrainingAdapter.ItemViewHolder>() {



    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle:TextView = itemView.findViewById(R.id.txtTitle)
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val view =
            LayoutInflater.from(activity).inflate(R.layout.item_of_knowledge_requirement_new_hire_content_training_recycler, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int
    ) {
        val item = getItem(position)

        //__________________________________________Set Document Url
        holder.txtTitle.text = item.document_url

        //__________________________ On Document Click
        holder.itemView.setOnClickListener {
            // position is the index at bind time and matches allItems only while the list is
            // unchanged since the last bind.
            listener.onItemClick(it, position)
        }
    }

    override fun getItemCount(): Int {
        return  allItems.size
    }

    /**
     * A position outside allItems throws IndexOutOfBoundsException from the list lookup.
     */
    fun getItem(position: Int):KnowledgeRequirementsDocumentModel{
        return allItems[position]
    }


}
