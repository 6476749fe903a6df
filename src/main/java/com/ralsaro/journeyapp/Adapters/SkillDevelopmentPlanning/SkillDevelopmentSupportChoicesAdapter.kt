/*
 * Shows a short list of choices, each tagged with a letter, and draws the selected one with a
 * highlighted container, a highlighted indicator and a visible tick. Row clicks only pass the view
 * and position to the listener. Styling follows each model's isSelected flag at bind time, so a
 * selection change shows only once the row is rebound. When isClick is true and a selected row has
 * no timer yet, the row blinks between the two styles and then settles on the selected look. The
 * running timer is kept on its holder so that a later unselected bind can stop it, and
 * getSelectedItem reads the same flag back.
 */
package com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning

import android.app.Activity
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.SkillDevelopmentSupportChoicesModel
import com.ralsaro.journeyapp.R

class SkillDevelopmentSupportChoicesAdapter(val activity: Activity, val allItems: ArrayList<SkillDevelopmentSupportChoicesModel>, val listener: RecyclerItemClickListener) : RecyclerView.Adapter<SkillDevelopmentSupportChoicesAdapter.ItemViewHolder>() {

    /**
     * Letters are picked by position, so a list longer than three items makes onBindViewHolder
     * throw an index error at position 3.
     */
    private val indicators = arrayOf("A", "B", "C")
    private val backgroundContainer: Int = R.drawable.background_type_form_item_container
    private val backgroundContainerSelected: Int = R.drawable.background_type_form_item_container_selected

    private val backgroundIndicator: Int = R.drawable.background_buddy_manager_item_indicator
    private val backgroundIndicatorSelected: Int = R.drawable.background_buddy_manager_item_indicator_selected
    private val colorIndicatorText: Int = ContextCompat.getColor(activity, R.color.white)
    private val colorIndicatorTextSelected: Int = ContextCompat.getColor(activity, R.color.background_typeform_indicator)

    private var isAnimating: Boolean = false
    /**
     * Read only when binding a selected row: when false, the selection is drawn at once without
     * blinking.
     */
    var isClick: Boolean = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder = ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_of_skill_development_support_choices_recycler, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val item = getItem(position)

        holder.txtIndicator.text = indicators[position]
        holder.txtTitle.text = item.title
        // The position is captured at bind time, so the listener gets the index the row had when
        // it was last bound.
        holder.itemView.setOnClickListener { listener.onItemClick(it, position) }

        if (item.isSelected) {

            // An existing timer means a blink is already running for this holder, so a rebind
            // during it leaves that blink alone instead of starting a second one.
            if (holder.timer == null && isClick) {

                isAnimating = true

                // Ticks arrive about every 150 ms for 750 ms, roughly five in all, and each flips
                // the style; the drawable id stored in the container tag records which style is
                // showing. A fresh view has a null tag, so the first tick draws unselected and the
                // sequence runs off, on, off, on, off before onFinish draws selected.
                holder.timer = object : CountDownTimer(750, 150) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (holder.pnlContainer.tag == backgroundContainer) {
                            holder.pnlContainer.tag = backgroundContainerSelected
                            updateUI(holder, true)
                        } else {
                            holder.pnlContainer.tag = backgroundContainer
                            updateUI(holder, false)
                        }
                    }

                    override fun onFinish() {
                        // Clearing the timer lets a later bind with isClick set start a new blink.
                        holder.timer = null
                        updateUI(holder, true)
                    }
                }.start()

            } else {
                updateUI(holder, true)
            }

        } else {
            // Holders are reused, so this stops a blink left over from an earlier selected item;
            // otherwise its ticks would keep restyling this row.
            holder.timer?.cancel()
            holder.timer = null
            updateUI(holder, false)
        }

    }

    private fun updateUI(holder: ItemViewHolder, isSelected: Boolean) {

        if (isSelected) {

            holder.pnlContainer.setBackgroundResource(backgroundContainerSelected)
            holder.viewIndicator.setBackgroundResource(backgroundIndicatorSelected)
            holder.txtIndicator.setTextColor(colorIndicatorTextSelected)
            holder.imgTick.visibility = View.VISIBLE

        } else {

            holder.pnlContainer.setBackgroundResource(backgroundContainer)
            holder.viewIndicator.setBackgroundResource(backgroundIndicator)
            holder.txtIndicator.setTextColor(colorIndicatorText)
            holder.imgTick.visibility = View.GONE

        }

    }

    /**
     * Returns the first model whose flag is set, scanning in list order, or null when none is
     * selected or the list is empty.
     */
    fun getSelectedItem(): SkillDevelopmentSupportChoicesModel? {

        for (i in 0 until allItems.size) {

            val item = allItems[i]
            if (item.isSelected)
                return item

        }

        return null

    }

    fun getItem(position: Int): SkillDevelopmentSupportChoicesModel = allItems[position]

    override fun getItemCount(): Int = allItems.size

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var txtIndicator: TextView = itemView.findViewById(R.id.txtIndicator)
        var pnlContainer: View = itemView.findViewById(R.id.pnlContainer)
        val viewIndicator: View = itemView.findViewById(R.id.viewIndicator)
        var imgTick: View = itemView.findViewById(R.id.imgTick)

        var timer: CountDownTimer? = null
    }

}
