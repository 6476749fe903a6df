/*
 * Binds a short list of lettered choices, labelling each row by its position and title, and
 * forwards taps to the listener with the row position. Selection lives in each BaseChoiceModel's
 * isSelected flag. onBindViewHolder reads that flag, and updateUI paints either the selected or
 * the plain drawables, indicator text colour and tick. A selected row bound while isClick is set,
 * on a holder with no running timer, blinks between both looks before it settles on selected.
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

class IntroductionChoicesAdapter (
    val activity: Activity,
    val allItems: ArrayList<BaseChoiceModel>,
    val listener: RecyclerItemClickListener
): RecyclerView.Adapter<IntroductionChoicesAdapter.ItemViewHolder>() {

    /**
     * One letter per adapter position, starting with A for position 0.
     */
    private val indicators = arrayOf<String>("A", "B", "C")
    /**
     * The two container drawable ids also serve as values of pnlContainer.tag, which the blink
     * timer uses to remember which look it applied last.
     */
    private val backgroundContainer = R.drawable.background_type_form_item_container
    private val backgroundContainerSelected = R.drawable.background_type_form_item_container_selected
    private val backgroundIndicator = R.drawable.background_buddy_manager_item_indicator
    private val backgroundIndicatorSelected = R.drawable.background_buddy_manager_item_indicator_selected
    private val colorIndicatorText = ContextCompat.getColor(activity, R.color.white)
    private val colorIndicatorTextSelected = ContextCompat.getColor(activity, R.color.background_typeform_indicator)
    private var isAnimating = false
    /**
     * Must be true for a newly selected row to blink; when it is false, the row switches straight
     * to its selected look.
     */
    var isClick = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_of_introduction_choices_recycler, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)

        holder.txtIndicator.text = indicators[position]
        holder.txtTitle.text = item.title

        // The position is captured at bind time, so the callback gets the index from this holder's
        // latest bind.
        holder.itemView.setOnClickListener { listener.onItemClick(it, position) }

        if (item.isSelected) {
            // A null timer means no blink is running on this holder, so a rebind during a blink
            // does not start a second timer.
            if (holder.timer == null && isClick) {

                isAnimating = true

                // Blink the selection a few times before settling on the selected state
                holder.timer = object: CountDownTimer(750L, 150L) {
                    // The tag starts as null, so the first tick takes the else branch and shows
                    // the plain look; each later tick flips the look, about every 150 ms across
                    // 750 ms.
                    override fun onTick(p0: Long) {
                        if (holder.pnlContainer.tag == backgroundContainer) {
                            holder.pnlContainer.tag = backgroundContainerSelected
                            updateUI(holder, true)
                        } else {
                            holder.pnlContainer.tag = backgroundContainer
                            updateUI(holder, false)
                        }
                    }
                    // Clearing the field lets a later bind start a new blink, and the row always
                    // ends on the selected look.
                    override fun onFinish() {
                        holder.timer = null
                        updateUI(holder, true)
                    }
                }.start()

            } else {
                updateUI(holder, true)
            }

        } else {
            // Stops any blink so its ticks cannot repaint this holder after it is rebound to an
            // unselected row.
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
     * Linear scan that returns the first selected model, or null when none is selected or the list
     * is empty.
     */
    fun getSelectedItem(): BaseChoiceModel? {
        for (i in 0..allItems.size-1) {
            val item = allItems.get(i)
            if (item.isSelected)
                return item
        }
        return null
    }

    fun getItem(position: Int): BaseChoiceModel {
        return allItems[position]
    }

    override fun getItemCount(): Int {
        return allItems.size
    }

    class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var txtTitle = itemView.findViewById(R.id.txtTitle) as TextView
        var txtIndicator = itemView.findViewById(R.id.txtIndicator) as TextView
        var pnlContainer: View = itemView.findViewById(R.id.pnlContainer)!!
        val viewIndicator = itemView.findViewById(R.id.viewIndicator) as View
        var imgTick = itemView.findViewById(R.id.imgTick) as View
        var timer: CountDownTimer? = null
    }
}
