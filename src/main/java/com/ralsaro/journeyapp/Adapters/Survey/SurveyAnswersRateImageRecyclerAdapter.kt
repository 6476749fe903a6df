/*
 * Shows survey rating choices as a row of numbered star or thumbs-up images, and fills every image
 * up to and including the selected choice. When isClick is set, a newly selected item blinks
 * briefly, and item clicks are ignored until that blink ends. Binding reads each choice's
 * isSelected flag from allItems through getItem and getSelectedItemPos. updateUI is the one place
 * that swaps the image resource.
 */
package com.ralsaro.journeyapp.Adapters.Survey

import android.app.Activity
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionChoiceModel
import com.ralsaro.journeyapp.R

import java.util.ArrayList

class SurveyAnswersRateImageRecyclerAdapter(val activity: Activity, val allItems: ArrayList<SurveyQuestionChoiceModel>, val shape : String,
                                            val listener: RecyclerItemClickListener) :
    RecyclerView.Adapter<SurveyAnswersRateImageRecyclerAdapter.ItemViewHolder>() {
    /**
     * Set while a blink runs and shared by all holders, so a blink on one item blocks clicks on
     * every item.
     */
    private var isAnimating = false

    var isClick = false
    var imageId = 0
    var imageIdSelected = 0

    /**
     * Picks the empty and filled drawables from shape. Any shape other than "star" or "thumbsup"
     * leaves both ids at 0.
     */
    init
    {
        if (shape == "star")
        {
            imageId = R.drawable.ic_survey_rate_star
            imageIdSelected = R.drawable.ic_survey_rate_star_fill
        }
        else if (shape == "thumbsup")
        {
            imageId = R.drawable.ic_survey_rate_thums_up
            imageIdSelected = R.drawable.ic_survey_rate_thums_up_fill
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_of_survey_answers_rate_image_recycler, parent, false)

        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)

        holder.txtIndicator.text = (position + 1).toString()

        // Example: with index 2 selected, indices 0 and 1 take this branch and show filled images,
        // index 2 falls through to the selected branch, and indices 3 and up show empty images.
        var selectedPos = getSelectedItemPos()
        if (selectedPos != null && position < selectedPos){
            updateUI(holder, true)
        }
        else if (item.isSelected) {
            // Animates only when isClick is set and this holder has no blink running. A rebind
            // during a blink shows the filled image directly instead of starting a second timer.
            if (holder.timer == null && isClick) {
                isAnimating = true
                // Blink the newly selected item between both images, then leave it selected
                val timer = object : CountDownTimer(750, 150) {
                    override fun onTick(millisUntilFinished: Long) {
                        // The tag records which drawable the previous tick showed, so each tick
                        // shows the other one, roughly every 150 ms over 750 ms.
                        if (holder!!.imgRate.tag == imageId) {
                            holder!!.imgRate.tag = imageIdSelected
                            updateUI(holder, true)
                        } else {
                            holder!!.imgRate.tag = imageId
                            updateUI(holder, false)
                        }
                    }

                    // Clearing the timer lets a later click blink this holder again, and the last
                    // updateUI leaves the item filled.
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
            holder.imgRate.setImageResource(imageId)
        }

        // position is captured at bind time, so the listener gets the index this holder had when
        // it was last bound.
        holder.itemView.setOnClickListener {
            if (!isAnimating) {
                listener.onItemClick(it, position)
            }
        }
    }

    fun updateUI(holder: ItemViewHolder, isSelected: Boolean) {
        if (isSelected) {
            holder.imgRate.setImageResource(imageIdSelected)
        } else
            holder.imgRate.setImageResource(imageId)
    }

    /**
     * Returns the index of the first selected choice, or null when none is selected. An empty list
     * also yields null, because 0..-1 is an empty range.
     */
    public fun getSelectedItemPos(): Int? {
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
        var imgRate = itemView.findViewById<ImageView>(R.id.imgRate)
        var txtIndicator = itemView.findViewById<TextView>(R.id.txtIndicator)
        var timer: CountDownTimer? = null
    }
}
