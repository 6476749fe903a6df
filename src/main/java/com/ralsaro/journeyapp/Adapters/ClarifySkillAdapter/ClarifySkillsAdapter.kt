/*
 * Shows skill requirements as lettered, selectable rows and reports taps to the listener; nothing
 * here changes is_checked itself. Binding picks a letter label from the position, then draws the
 * row as selected or not from is_checked. When isClick is true and a checked row has no timer yet,
 * the row blinks before settling on selected. The isAnimating flag is shared by all rows: it
 * blocks clicks while a blink runs and is cleared when the blink finishes or its holder is
 * recycled.
 */
package com.ralsaro.journeyapp.Adapters.ClarifySkillAdapter

import android.app.Activity
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.BooleanUtil

import java.util.ArrayList

class ClarifySkillsAdapter(
    val activity: Activity,
    val allItems: ArrayList<SkillRequirementModel>,
    val listener: RecyclerItemClickListener
) :
    RecyclerView.Adapter<ClarifySkillsAdapter.ItemViewHolder>() {

    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Holds the running blink for this row; a non-null value stops a rebind from starting a
         * second one.
         */
        var timer: CountDownTimer? = null
        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var txtDescription: TextView = itemView.findViewById(R.id.txtDescription)
        var txtIndicator: TextView = itemView.findViewById(R.id.txtIndicator)
        var pnlContainer: View = itemView.findViewById(R.id.pnlContainer)
        val viewIndicator: View = itemView.findViewById(R.id.viewIndicator)
        var imgTick: View = itemView.findViewById(R.id.imgTick)
    }

    /**
     * Never set in this class, yet it must be true for a checked row to blink when bound.
     */
    var isClick = false
    internal var isAnimating = false

    private val indicators =
        arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "R", "S", "T", "U", "V", "X", "Y", "Z")


    /**
     * These drawable ids are also stored in pnlContainer's tag, so the blink can tell which
     * background is showing.
     */
    internal val backgroundContainer = R.drawable.background_type_form_item_container
    internal val backgroundContainerSelected = R.drawable.background_type_form_item_container_selected

    private val colorTextIndicator = ContextCompat.getColor(activity, R.color.white)
    private val colorTextIndicatorSelected = ContextCompat.getColor(activity, R.color.background_survey_answers_item_indicator)

    private val backgroundIndicator = R.drawable.background_survey_answers_text_indicator
    private val backgroundIndicatorSelected = R.drawable.background_buddy_manager_item_indicator_selected

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        val layout = LayoutInflater.from(activity)
            .inflate(R.layout.item_of_clarify_skills_recycler, viewGroup, false)
        return ItemViewHolder(
            layout
        )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.txtTitle.text = item.name
        holder.txtDescription.text = item.short_desc
        if (position >= indicators.size) {
            // Past the last letter, indicators repeat as doubled letters
            val pos = (position - indicators.size) % indicators.size
            val indicator = indicators[pos] + indicators[pos]
            holder.txtIndicator.text = indicator
        } else {
            holder.txtIndicator.text = indicators[position]
        }

        if (BooleanUtil.toBoolean(item.is_checked)) {
            if (holder.timer == null && isClick) {
                isAnimating = true
                // Blink between selected and unselected before settling on selected
                holder.timer = object : CountDownTimer(750, 150) {
                    override fun onTick(millisUntilFinished: Long) {
                        // updateUI(false) also writes the plain id into the tag, so after each
                        // flip the tag matches what is drawn.
                        if (holder.pnlContainer.tag == backgroundContainer) {
                            holder.pnlContainer.tag = backgroundContainerSelected
                            updateUI(holder, true)
                        } else {
                            holder.pnlContainer.tag = backgroundContainer
                            updateUI(holder, false)
                        }
                    }

                    // Clearing the timer lets a later bind with isClick blink again.
                    override fun onFinish() {
                        holder.timer = null
                        updateUI(holder, true)
                        isAnimating = false
                    }
                }.start()
            } else {
                updateUI(holder, true)
            }
        } else {
            updateUI(holder, false)
        }

        // Reports the position captured at bind time; while any row blinks, taps on every row are
        // dropped.
        holder.itemView.setOnClickListener {
            if (isAnimating)
                return@setOnClickListener
            listener.onItemClick(it, position)
        }
    }

    /**
     * Stops a blink when its holder is reused, so it cannot keep repainting a row now showing
     * another item, and releases the shared click lock.
     */
    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        if (holder.timer != null) {
            holder.timer?.cancel()
            holder.timer = null
            isAnimating = false
        }
    }

    /**
     * Unselected rows drop to 0.6 opacity only when exactly three items are checked: with 3 of 8
     * checked, the other 5 fade, while 2 or 4 leave them at 1.
     */
    internal fun updateUI(holder: ItemViewHolder, isSelected: Boolean) {
        if (isSelected) {
            holder.pnlContainer.setBackgroundResource(backgroundContainerSelected)
            holder.viewIndicator.setBackgroundResource(backgroundIndicatorSelected)
            holder.imgTick.alpha = 1f
            holder.txtIndicator.setTextColor(colorTextIndicatorSelected)
            holder.pnlContainer.alpha = 1f
        } else {
            if (getSelectedItems().size == 3)
                holder.pnlContainer.alpha = 0.6f
            else
                holder.pnlContainer.alpha = 1f

            holder.pnlContainer.tag = backgroundContainer
            holder.pnlContainer.setBackgroundResource(backgroundContainer)
            holder.viewIndicator.setBackgroundResource(backgroundIndicator)
            holder.imgTick.alpha = 0f
            holder.txtIndicator.setTextColor(colorTextIndicator)
        }
    }

    /**
     * Rebuilt by scanning every item on each call, keeping list order; updateUI calls it for each
     * unselected row it draws.
     */
    fun getSelectedItems(): ArrayList<SkillRequirementModel> {
        val selectedItems = ArrayList<SkillRequirementModel>()
        for (i in 0 until allItems.size) {
            val item = allItems[i]
            if (BooleanUtil.toBoolean(item.is_checked)) {
                selectedItems.add(item)
            }
        }
        return selectedItems
    }

    fun getItem(position: Int): SkillRequirementModel {
        return allItems[position]
    }

    override fun getItemCount(): Int {
        return allItems.size
    }
}
