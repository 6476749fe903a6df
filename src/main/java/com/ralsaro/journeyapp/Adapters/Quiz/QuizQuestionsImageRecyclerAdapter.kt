/*
 * Shows a quiz question's image choices in a RecyclerView, loading each picture with Picasso and
 * drawing its selected, unselected and graded look through updateUI. onBindViewHolder reads each
 * model's isSelected and is_correct but never changes them. The public flags isClick and isChecked
 * decide whether a newly selected cell blinks and whether tick or cross marks appear. While a
 * blink runs, the shared isAnimating flag makes every cell ignore clicks.
 */
package com.ralsaro.journeyapp.Adapters.Quiz

import android.app.Activity
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.QuizQuestionChoiceModel
import com.ralsaro.journeyapp.R

public class QuizQuestionsImageRecyclerAdapter(activity: Activity, allItems: ArrayList<QuizQuestionChoiceModel>, isShowCorrectAnswerEnabled: Boolean, listener: RecyclerItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both drawable ids double as values stored in pnlContainer's tag, so the blink can tell which
     * background is showing.
     */
    internal val backgroundContainer = R.drawable.background_type_form_item_container
    internal val backgroundContainerSelected = R.drawable.background_type_form_item_container_selected

    /**
     * Adapter-wide, not per cell: set while any blink timer runs and checked by every click
     * listener.
     */
    internal var isAnimating = false

    val activity: Activity
    val allItems: ArrayList<QuizQuestionChoiceModel>
    val isShowCorrectAnswerEnabled: Boolean
    /**
     * Nothing in this class sets isClick or isChecked. Grading marks need isChecked and
     * isShowCorrectAnswerEnabled to both be true.
     */
    var isClick = false
    var isChecked = false

    val listener: RecyclerItemClickListener

    init {
        this.activity = activity
        this.allItems = allItems
        this.isShowCorrectAnswerEnabled = isShowCorrectAnswerEnabled
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.item_of_quiz_question_image_recycler, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val holder = baseHolder as ItemViewHolder
        holder.pnlContainer.visibility = View.VISIBLE

        Picasso.get().load(item.image).into(holder.imageView)

        if (item.isSelected) {
            // A holder starts at most one blink at a time. If a timer is already bound or isClick
            // is false, the settled selected state is drawn instead, with grading.
            if (holder.timer == null && isClick) {
                isAnimating = true
                // Blink between selected and unselected backgrounds, then settle on selected
                holder.timer = object : CountDownTimer(750, 150) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Ticks come about every 150 ms over 750 ms and flip the tag each time. A
                        // tag other than backgroundContainer, such as an unset one, switches to
                        // the unselected look first.
                        if (holder.pnlContainer.tag == backgroundContainer) {
                            holder.pnlContainer.tag = backgroundContainerSelected
                            updateUI(holder, true)
                        } else {
                            holder.pnlContainer.tag = backgroundContainer
                            updateUI(holder, false)
                        }
                    }

                    // Clearing timer lets the next bind of this holder take the settled path. No
                    // grading marks are drawn here, only on a later bind.
                    override fun onFinish() {
                        isAnimating = false
                        holder.timer = null
                        updateUI(holder, true)
                    }

                }.start()
            } else {
                updateUI(holder, true)
                if (isChecked && isShowCorrectAnswerEnabled) {
                    holder.imageResult.visibility = View.VISIBLE
                    if (item.is_correct == 1) {
                        holder.pnlForeground.setBackgroundResource(R.drawable.background_quiz_choice_image_correct)
                        holder.imageResult.setImageResource(R.drawable.ic_tick_green)
                    } else {
                        holder.pnlForeground.setBackgroundResource(R.drawable.background_quiz_choice_image_wrong)
                        holder.imageResult.setImageResource(R.drawable.ic_cross_red)
                    }
                } else {
                    holder.imageResult.visibility = View.GONE
                }
            }

        } else {
            // A recycled holder can still carry a blink from the item it showed before. Cancelling
            // the blink stops it painting this unselected item and lets clicks through again.
            if (holder.timer != null) {
                holder.timer?.cancel()
                holder.timer = null
                isAnimating = false
            }
            updateUI(holder, false)
            // updateUI(false) has just hidden pnlFilter, so an unselected correct choice gets the
            // filter back along with its tick, while a wrong one stays without it.
            if (isChecked && isShowCorrectAnswerEnabled) {
                holder.imageResult.visibility = View.VISIBLE
                if (item.is_correct == 1) {
                    holder.pnlForeground.setBackgroundResource(R.drawable.background_quiz_choice_image_correct)
                    holder.imageResult.setImageResource(R.drawable.ic_tick_green)
                    holder.pnlFilter.visibility = View.VISIBLE
                } else {
                    holder.pnlForeground.setBackgroundResource(R.drawable.background_quiz_choice_image_wrong)
                    holder.imageResult.setImageResource(R.drawable.ic_cross_red)
                    holder.pnlFilter.visibility = View.GONE
                }
            } else {
                holder.imageResult.visibility = View.GONE
            }
        }

        holder.itemView.setOnClickListener {
            if (!isAnimating) {listener.onItemClick(it, position)}
        }
    }

    /**
     * Only the unselected branch resets the tag to backgroundContainer, so the next blink tick
     * switches to the selected look. The selected branch also sets pnlForeground.
     */
    internal fun updateUI(holder: ItemViewHolder, isSelected: Boolean) {
        if (isSelected) {
            holder.pnlContainer.setBackgroundResource(backgroundContainerSelected)
            holder.pnlForeground.setBackgroundResource(R.drawable.background_quiz_choice_image_selected)
            holder.pnlFilter.visibility = View.VISIBLE
        } else {
            holder.pnlContainer.tag = backgroundContainer
            holder.pnlContainer.setBackgroundResource(backgroundContainer)
            holder.pnlFilter.visibility = View.GONE
        }
    }

    fun getSelectedItems() : ArrayList<QuizQuestionChoiceModel>? {
        var selectedAllItems = ArrayList<QuizQuestionChoiceModel>()
        for (i in 0 until allItems.size) {
            val item = allItems[i]
            if (item.isSelected) {
                selectedAllItems.add(item)
            }
        }

        // Returns null rather than an empty list when nothing is selected, so callers must check
        // for null.
        return if (selectedAllItems.size == 0) {
            null
        } else {
            selectedAllItems
        }
    }

    /**
     * Counts choices both selected and marked correct. For example, picking two correct choices
     * and one wrong choice gives 2.
     */
    fun getSelectedCorrectAnswerCount() : Int {

        var count = 0
        for (item in allItems) {
            if (item.isSelected && item.is_correct == 1) {
                count++
            }
        }
        return count
    }

    override fun getItemCount(): Int {
        return allItems.size
    }

    fun getItem(position: Int): QuizQuestionChoiceModel {
        return allItems[position]
    }


    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pnlContainer: View = itemView.findViewById(R.id.pnlContainer)
        var imageView: ImageView = itemView.findViewById(R.id.imageView)
        var pnlForeground: View = itemView.findViewById(R.id.pnlForeground)
        var pnlFilter: View = itemView.findViewById(R.id.pnlFilter)
        var imageResult: ImageView = itemView.findViewById(R.id.imageResult)
        /**
         * The timer lives on the holder, so it follows the recycled view rather than the item.
         * Null means no blink is running for this view.
         */
        var timer : CountDownTimer? = null
    }
}
