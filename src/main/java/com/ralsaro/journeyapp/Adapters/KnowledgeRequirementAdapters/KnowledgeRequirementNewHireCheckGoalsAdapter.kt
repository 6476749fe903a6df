/*
 * Binds a list of knowledge requirements into rows, each showing a title and a tappable checkbox
 * view. The checked look comes from each item's is_checked value, converted through BooleanUtil.
 * In manager mode, unchecked items hide the box entirely. Taps on a row and taps on its box go to
 * the listener with the bound position. The adapter keeps no selection state of its own, so a
 * toggled look only appears once the row is bound again from allItems.
 */
package com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Interfaces.RecyclerNewHireCheckKnowledgeRequirementsListener
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.BooleanUtil

import java.util.ArrayList

/**
 * isForManager defaults to false, so callers that omit it get the layout where unchecked items
 * still show an idle box.
 */
class KnowledgeRequirementNewHireCheckGoalsAdapter(
    val activity: Activity,
    val allItems:ArrayList<KnowledgeRequirementModel>,
    val listener: RecyclerNewHireCheckKnowledgeRequirementsListener,
    private val isForManager:Boolean = false
): RecyclerView.Adapter<KnowledgeRequirementNewHireCheckGoalsAdapter.ItemViewHolder>() {


    /**
     * The views are looked up once for each inflated row and reused every time RecyclerView
     * rebinds this holder.
     */
    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle:TextView = itemView.findViewById(R.id.txtTitle)
        var viewCheck:View = itemView.findViewById(R.id.viewCheck)
        var imgTick: ImageView = itemView.findViewById(R.id.imgTick)
    }


    /**
     * Drawable resource ids for the two box looks; viewCheck swaps between them on each bind.
     */
    private val backgroundCheckboxIdle = R.drawable.background_new_hire_checkbox_idle
    private val backgroundCheckboxSelected = R.drawable.background_new_hire_checkbox_selected


    //_________________________________________________Override Methods________________________________________________________________________________________
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_of_knowledge_requirements_new_hire_check_goals_recycler, parent,false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int
    ) {
        //______________   Get Current 'KNOWLEDGE REQUIREMENT ITEM'
        val item = getItem(position)

        //______________   Set Knowledge Requirement Title
        holder.txtTitle.text = item.knowledge_title

        // Every branch below sets the box visibility explicitly because holders are recycled and
        // would otherwise keep the previous row's state.
        val isChecked = BooleanUtil.toBoolean(item.is_checked)

        //____________________________________Set CheckBox Background
        when {
            // Checked takes priority over manager mode, so a checked item shows the selected box
            // and tick in both modes.
            isChecked -> {
                holder.viewCheck.isVisible = true
                holder.viewCheck.setBackgroundResource(backgroundCheckboxSelected)
                holder.imgTick.isVisible = true
            }
            // With the box gone, an unchecked item in manager mode offers nothing to tap for
            // onCheckboxClick.
            isForManager -> holder.viewCheck.isGone = true
            else -> {
                holder.viewCheck.isVisible = true
                holder.viewCheck.setBackgroundResource(backgroundCheckboxIdle)
                holder.imgTick.isGone = true
            }
        }

        // Net effect for managers: is_checked true gives a visible selected box with a tick, and
        // false gives no box.
        if (isForManager){
            when {
                isChecked -> holder.viewCheck.isVisible = true
                else -> holder.viewCheck.isGone = true
            }
        }


        //__________________________ On Item View Click
        holder.itemView.setOnClickListener {
            // position is fixed when the row is bound, and the listener can resolve it to an item
            // through getItem.
            listener.onItemClick(it, position)
        }

        //__________________________ On CheckBox View Click
        holder.viewCheck.setOnClickListener {
            listener.onCheckboxClick(it, position)
        }
    }

    fun getItem(position: Int):KnowledgeRequirementModel{
        return allItems[position]
    }

    override fun getItemCount(): Int {
       return allItems.size
    }
}
