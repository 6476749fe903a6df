/*
 * Shows survey rating choices as a row of numbered text cells, where only the selected choice is
 * highlighted with inverted colors and a leading line. When isClick is set, a newly selected item
 * blinks between the normal and selected color sets, and item clicks are dropped until the blink
 * ends. updateUI applies one of the two color sets, and getItem reads each choice's isSelected
 * flag from allItems.
 */
package com.ralsaro.journeyapp.Adapters.Survey

import android.app.Activity
import android.graphics.Color
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionChoiceModel
import com.ralsaro.journeyapp.R

import java.util.ArrayList

class SurveyAnswersRateTextRecyclerAdapter(val activity: Activity, val allItems: ArrayList<SurveyQuestionChoiceModel>,
                                            val listener: RecyclerItemClickListener) :
    RecyclerView.Adapter<SurveyAnswersRateTextRecyclerAdapter.ItemViewHolder>() {
    /**
     * Shared by all holders, so a blink on any item blocks clicks on every item until its timer
     * finishes.
     */
    private var isAnimating = false

    var isClick = false
    /**
     * Colors are resolved once from the activity when the adapter is built. colorText also paints
     * the separator and start lines.
     */
    val colorTextSelected = ContextCompat.getColor(activity, R.color.rate_text_selected_color)
    val colorText = ContextCompat.getColor(activity, R.color.white)
    private val background = ContextCompat.getColor(activity, R.color.background_survey_rate_text_item)
    private val backgroundSelected = ContextCompat.getColor(activity, R.color.white)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_of_survey_answers_rate_text_recycler, parent, false)

        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.txtRate.text = (position + 1).toString()

        if (item.isSelected) {
            // Starts a blink only when isClick is set and this holder has no blink running.
            // Otherwise the selected colors are applied directly.
            if (holder.timer == null && isClick) {
                isAnimating = true
                // Blink the newly selected item between both color sets, then leave it selected
                val timer = object : CountDownTimer(750, 150) {
                    override fun onTick(millisUntilFinished: Long) {
                        // The tag stores the text color shown by the previous tick, so ticks
                        // alternate between the two color sets roughly every 150 ms over 750 ms.
                        if (holder!!.txtRate.tag == colorText) {
                            holder!!.txtRate.tag = colorTextSelected
                            updateUI(holder, true)
                        } else {
                            holder!!.txtRate.tag = colorText
                            updateUI(holder, false)
                        }
                    }

                    // Clearing the timer lets the next click blink this holder again, and the
                    // final updateUI leaves the item in its selected colors.
                    override fun onFinish() {
                        holder!!.timer = null
                        isAnimating = false
                        updateUI(holder, true)
                    }
                }
                timer.start()
                holder!!.timer = timer
            } else {
                updateUI(holder, true)
            }
        } else {
            updateUI(holder, false)
        }

        // The trailing separator is hidden only on the last choice. With five choices, indices 0
        // to 3 draw it and index 4 does not.
        if (position == allItems.size - 1){
            holder.lineEnd.setBackgroundColor(Color.TRANSPARENT)
        }
        else holder.lineEnd.setBackgroundColor(colorText)

        // Uses the bind-time position. Clicks made during a blink are ignored, not queued.
        holder.itemView.setOnClickListener {
            if (!isAnimating) {
                listener.onItemClick(it, position)
            }
        }
    }

    /**
     * Selected shows the selected text color on the selected background plus a visible start line.
     * Otherwise the cell gets the plain colors and a transparent start line.
     */
    fun updateUI(holder: ItemViewHolder, isSelected: Boolean) {
        if (isSelected) {
            holder.txtRate.setTextColor(colorTextSelected)
            holder.txtRate.setBackgroundColor(backgroundSelected)
            holder.lineStart.setBackgroundColor(colorText)
        } else
        {
            holder.txtRate.setTextColor(colorText)
            holder.txtRate.setBackgroundColor(background)
            holder.lineStart.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    /**
     * Returns the first selected index, or null when none is selected. An empty list also yields
     * null, because 0..-1 has no elements.
     */
    fun getSelectedItemPos(): Int? {
        for (i in 0..(allItems.size - 1)) {
            if (getItem(i).isSelected) return i
        }

        return null
    }

    fun getItem(position: Int): SurveyQuestionChoiceModel {
        return allItems[position]
    }

    override fun getItemCount(): Int {
        return allItems.size
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtRate = itemView.findViewById<TextView>(R.id.txtRate)
        var lineEnd = itemView.findViewById<View>(R.id.lineEnd)
        var lineStart = itemView.findViewById<View>(R.id.lineStart)
        var timer: CountDownTimer? = null
    }
}
