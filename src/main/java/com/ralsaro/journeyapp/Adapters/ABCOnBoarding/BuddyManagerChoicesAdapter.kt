/*
 * Lists up to three lettered buddy or manager choices and draws each row from its model's
 * isSelected flag. The listener only receives the clicked position, so selection changes happen
 * outside and take effect on rebind. Binding a selected model while isClick is true and no timer
 * exists starts a short blink that ends on the selected look. The per-holder timer is cancelled
 * whenever that holder is bound to an unselected model.
 */
package com.ralsaro.journeyapp.Adapters.ABCOnBoarding

import android.app.Activity
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.BaseChoiceModel
import com.ralsaro.journeyapp.R

class BuddyManagerChoicesAdapter
    (val activity: Activity, val allItems: ArrayList<BaseChoiceModel>, val listener: RecyclerItemClickListener)
    : RecyclerView.Adapter<BuddyManagerChoicesAdapter.ItemViewHolder>() {
    private var isAnimating = false

    var isClick = false

    // Read by position with no bounds check, so more than three items makes binding throw
    // ArrayIndexOutOfBoundsException.
    private val indicators = arrayOf("A", "B", "C")

    private val backgroundContainer = R.drawable.background_type_form_item_container
    private val backgroundContainerSelected = R.drawable.background_type_form_item_container_selected
    private val backgroundIndicator = R.drawable.background_buddy_manager_item_indicator
    private val backgroundIndicatorSelected = R.drawable.background_buddy_manager_item_indicator_selected
    private val colorIndicatorText = ContextCompat.getColor(activity, R.color.white)
    // Both indicator text colors are read from resources once, at construction.
    private val colorIndicatorTextSelected = ContextCompat.getColor(activity, R.color.background_typeform_indicator)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater
            .from(activity)
            .inflate(R.layout.item_of_buddy_manager_choices_layout_list, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val model = getItem(position)
        holder.txtIndicator.text = indicators[position]
        holder.txtTitle.text = model.title

        // Reports the position captured at this bind, not one looked up at click time.
        holder.itemView.setOnClickListener { view: View ->
            listener.onItemClick(view, position)
        }

        if (model.isSelected) {
            // Start Animation
            if (holder.timer == null && isClick) {
                isAnimating = true

                // Ticks roughly every 150 ms over 750 ms, flipping pnlContainer.tag between the
                // two container drawable ids and painting the matching look; a tag other than
                // backgroundContainer, such as null, turns into backgroundContainer first, so the
                // blink opens unselected.
                holder.timer = object : CountDownTimer(750, 150) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Blink between the selected and unselected look on each tick
                        if (holder.pnlContainer.tag == backgroundContainer) holder.pnlContainer.tag = backgroundContainerSelected
                        else holder.pnlContainer.tag = backgroundContainer

                        if (holder.pnlContainer.tag == backgroundContainer)
                            updateUI(holder, false)
                        else
                            updateUI(holder, true)
                    }

                    // Nulls the timer so the row can blink again later, then paints it selected
                    // whatever phase the last tick left.
                    override fun onFinish() {
                        holder.timer = null

                        updateUI(holder, true)
                    }
                }.start()
            }
            // Show as selected without animating
            else
                updateUI(holder, true)
        } else {
            // Stops a timer inherited by a recycled holder so it cannot keep repainting the row
            // now showing an unselected item.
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
        }
        else {
            holder.pnlContainer.setBackgroundResource(backgroundContainer)
            holder.viewIndicator.setBackgroundResource(backgroundIndicator)
            holder.txtIndicator.setTextColor(colorIndicatorText)
            holder.imgTick.visibility = View.GONE
        }
    }

    // Returns the first model with isSelected set, or null if none is set or allItems is empty.
    fun getSelectedItem(): BaseChoiceModel? {
        for (i in 0 until allItems.size) {
            val model = allItems[i]
            if (model.isSelected) return model
        }
        return null
    }

    fun getItem(position: Int): BaseChoiceModel {
        return allItems[position]
    }

    override fun getItemCount(): Int {
        return allItems.size
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Keeps one blink per holder; a running timer makes later selected binds paint directly
         * instead of starting another.
         */
        var timer: CountDownTimer? = null

        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var txtIndicator: TextView = itemView.findViewById(R.id.txtIndicator)

        var pnlContainer: View = itemView.findViewById(R.id.pnlContainer)
        val viewIndicator: View = itemView.findViewById(R.id.viewIndicator)
        var imgTick: View = itemView.findViewById(R.id.imgTick)
    }
}
