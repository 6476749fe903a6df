/*
 * Lists ClarifySkillModel items as lettered choices, shows each description only when it is
 * non-empty, and draws the row whose isSelected flag is set as highlighted. When a selected row is
 * bound while isClick is true, the row blinks for 750 ms before settling on the selected look.
 * During the blink, isAnimating blocks clicks on every row. Clicks reach the listener with the row
 * position. Selection state lives only in each item's isSelected, and getSelectedItem scans for
 * it.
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
import com.ralsaro.journeyapp.Models.ResultModels.ClarifySkillModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.StringUtil

import java.util.ArrayList

class SkillDevelopmentSelectSkillAdapter(val activity: Activity, val allItems: ArrayList<ClarifySkillModel>,
                                          val listener: RecyclerItemClickListener,
                                          val isSecondCycle: Boolean, val lang: String) : RecyclerView.Adapter<SkillDevelopmentSelectSkillAdapter.ItemViewHolder>() {

    /**
     * The array has 24 entries, so position 24 is the first to fall into the doubled-letter branch
     * below.
     */
    private val indicators = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "R", "S", "T", "U", "V", "X", "Y", "Z")
    private val backgroundContainer = R.drawable.background_type_form_item_container
    private val backgroundContainerSelected = R.drawable.background_type_form_item_container_selected
    private val colorTextIndicator = ContextCompat.getColor(activity, R.color.white)
    private val colorTextIndicatorSelected = ContextCompat.getColor(activity, R.color.background_survey_answers_item_indicator)
    private val backgroundIndicator = R.drawable.background_survey_answers_text_indicator
    private val backgroundIndicatorSelected = R.drawable.background_buddy_manager_item_indicator_selected

    /**
     * Read only in onBindViewHolder and set from outside; when true, a newly bound selected row
     * blinks instead of switching at once.
     */
    var isClick = false
    /**
     * Shared by all rows, so while any one row blinks, clicks on every row are ignored.
     */
    private var isAnimating = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_of_clarify_skills_recycler, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        // In the second cycle, only the first row gets the localized ContinueWithSame text in
        // front of its name.
        if (isSecondCycle && position == 0) {
            holder.txtTitle.text = StringUtil.getStringForLanguage(activity, lang, R.string.ContinueWithSame) + item.name
        } else {
            holder.txtTitle.text = item.name
        }
        // A null or empty desc hides the description. Visibility is set in both branches because
        // holders are reused for other items.
        if (item.desc != null) {
            if (item.desc.isNotEmpty()) {
                holder.txtDescription.visibility = View.VISIBLE
                holder.txtDescription.text = item.desc
            } else {
                holder.txtDescription.visibility = View.GONE
            }
        } else {
            holder.txtDescription.visibility = View.GONE
        }
        if (position >= indicators.size) {
            // Past the last letter, indicators become doubled letters
            val index = (position - indicators.size) % indicators.size
            holder.txtIndicator.text = indicators[index] + indicators[index]
        } else {
            holder.txtIndicator.text = indicators[position]
        }
        if (item.isSelected) {
            // A blink starts only if this holder has no running timer. Otherwise the selected look
            // is applied at once, while any running timer keeps toggling until it finishes.
            if (holder.timer == null && isClick) {
                isAnimating = true
                // Blink the selection before settling on the selected state
                holder.timer = object : CountDownTimer(750, 150) {
                    override fun onTick(millisUntilFinished: Long) {
                        // After an unselected bind, updateUI has set the tag to
                        // backgroundContainer, so the first tick switches to the selected look.
                        if (holder.pnlContainer.tag == backgroundContainer) {
                            holder.pnlContainer.tag = backgroundContainerSelected
                            updateUI(holder, true)
                        } else {
                            holder.pnlContainer.tag = backgroundContainer
                            updateUI(holder, false)
                        }
                    }
                    override fun onFinish() {
                        // Clearing the timer lets a later bind start a new blink. The row then
                        // settles on the selected look and clicks are enabled again.
                        holder.timer = null
                        updateUI(holder, true)
                        isAnimating = false
                    }
                }.start()
            } else {
                updateUI(holder, true)
            }
        } else {
            // Cancels a blink left from an earlier bind of this holder, so it stops toggling a row
            // that is now unselected.
            if (holder.timer != null) {
                holder.timer?.cancel()
                holder.timer = null
                isAnimating = false
            }
            updateUI(holder, false)
        }
        holder.itemView.setOnClickListener {
            if (isAnimating) return@setOnClickListener
            // The position is the one captured at bind time.
            listener.onItemClick(it, position)
        }
    }

    /**
     * Only the unselected branch resets the tag, which gives the next blink a known starting
     * state. Only the selected branch sets pnlContainer alpha, which the unselected branch leaves
     * as it was.
     */
    internal fun updateUI(holder: ItemViewHolder, isSelected: Boolean) {
        if (isSelected) {
            holder.pnlContainer.setBackgroundResource(backgroundContainerSelected)
            holder.viewIndicator.setBackgroundResource(backgroundIndicatorSelected)
            holder.imgTick.alpha = 1.0f
            holder.txtIndicator.setTextColor(colorTextIndicatorSelected)
            holder.pnlContainer.alpha = 1.0f
        } else {
            holder.pnlContainer.tag = backgroundContainer
            holder.pnlContainer.setBackgroundResource(backgroundContainer)
            holder.viewIndicator.setBackgroundResource(backgroundIndicator)
            holder.imgTick.alpha = 0.0f
            holder.txtIndicator.setTextColor(colorTextIndicator)
        }
    }

    /**
     * Returns the first selected item in list order, or null when none is selected; any later
     * selected items are not reported.
     */
    fun getSelectedItem() : ClarifySkillModel? {
        for (i in 0 until allItems.size) {
            val item = allItems[i]
            if (item.isSelected) {
                return item
            }
        }
        return null
    }

    fun getItem(position: Int) : ClarifySkillModel {
        return allItems[position]
    }

    override fun getItemCount(): Int {
        return allItems.size
    }

    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var txtDescription: TextView = itemView.findViewById(R.id.txtDescription)
        var txtIndicator: TextView = itemView.findViewById(R.id.txtIndicator)
        var pnlContainer: View = itemView.findViewById(R.id.pnlContainer)
        val viewIndicator: View = itemView.findViewById(R.id.viewIndicator)
        /**
         * Non-null only while this row's blink is running; cleared in onFinish or when the row is
         * bound unselected.
         */
        var timer : CountDownTimer? = null
        var imgTick: View = itemView.findViewById(R.id.imgTick)
    }
}
