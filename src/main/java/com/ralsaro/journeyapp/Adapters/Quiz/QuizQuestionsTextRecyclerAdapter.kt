/*
 * Binds a list of quiz answer choices and shows which ones are selected and, once the answer is
 * checked, which are correct. The caller toggles each model's isSelected and sets the public
 * isClick and isChecked flags, then rebinds. onBindViewHolder reads those flags to pick one of
 * three states for a row: a short blink animation, a steady selected or unselected background, or
 * a tick or cross icon. Clicks are forwarded to the listener by position, and the getters report
 * the selection back from the same list.
 */
package com.ralsaro.journeyapp.Adapters.Quiz

import android.app.Activity
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.QuizQuestionChoiceModel
import com.ralsaro.journeyapp.R

class QuizQuestionsTextRecyclerAdapter(
    val activity: Activity,
    val allItems: ArrayList<QuizQuestionChoiceModel>,
    val isShowCorrectAnswerEnabled: Boolean,
    val listener: RecyclerItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val backgroundContainer = R.drawable.background_type_form_item_container
    private val backgroundContainerSelected = R.drawable.background_type_form_item_container_selected

    /**
     * Shared by all rows: true while any row's blink timer is running, which blocks clicks on
     * every row.
     */
    private var isAnimating = false
    /**
     * Set by the caller once the answer is submitted; while false, no result icon is shown.
     */
    var isChecked = false
    /**
     * Set by the caller; a selected row blinks only if this is true and the row has no timer
     * running.
     */
    var isClick = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.item_of_quiz_questions_text_recycler, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val holder = baseHolder as ItemViewHolder

        holder.pnlContainer.visibility = View.VISIBLE

        holder.txtTitle.text = item.choice_text

        if (item.isSelected) {
            // The timer check keeps a rebind during the blink from starting a second timer on the
            // same holder.
            if (holder.timer == null && isClick) {
                holder.imgResult.alpha = 0f
                isAnimating = true
                // Blink the selection background, toggling via the container's tag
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
                        isAnimating = false
                        holder.timer = null
                        // Leaves the row steadily selected, whatever the last tick showed.
                        updateUI(holder, true)
                    }
                }.start()
            } else {
                updateUI(holder, true)

                if (isChecked && isShowCorrectAnswerEnabled) {
                    holder.imgResult.alpha = 1f
                    // A selected correct choice gets a tick and a selected wrong one gets a cross.
                    if (item.is_correct == 1) {
                        holder.imgResult.setImageResource(R.drawable.ic_tick_white)
                    } else {
                        holder.imgResult.setImageResource(R.drawable.ic_cross_white)
                    }
                } else {
                    holder.imgResult.alpha = 0f
                }
            }
        } else {
            // Stops a blink still running on a recycled holder, so that its ticks cannot repaint
            // this unselected row.
            if (holder.timer != null) {
                holder.timer?.cancel()
                holder.timer = null
                isAnimating = false
            }
            updateUI(holder, false)

            // Marks the correct choices the user did not pick, so a wrong answer still reveals the
            // right one.
            if (isChecked && item.is_correct == 1 && isShowCorrectAnswerEnabled) {
                holder.imgResult.alpha = 1f
                holder.imgResult.setImageResource(R.drawable.ic_tick_white)
            } else {
                holder.imgResult.alpha = 0f
            }
        }

        holder.itemView.setOnClickListener {
            if (isAnimating) return@setOnClickListener
            // Reports the position captured at bind time.
            listener.onItemClick(it, position)
        }
    }

    /**
     * Only the unselected branch resets the tag, which gives the blink a known starting point.
     */
    private fun updateUI(holder: ItemViewHolder, isSelected: Boolean) {
        if (isSelected) {
            holder.pnlContainer.setBackgroundResource(backgroundContainerSelected)
        } else {
            holder.pnlContainer.tag = backgroundContainer
            holder.pnlContainer.setBackgroundResource(backgroundContainer)
        }
    }

    /**
     * Returns null rather than an empty list when nothing is selected, so callers must handle
     * null.
     */
    fun getSelectedItems(): ArrayList<QuizQuestionChoiceModel>? {
        val selectedItems = arrayListOf<QuizQuestionChoiceModel>()

        for (i in 0 until allItems.size) {
            val item = allItems[i]
            if (item.isSelected) {
                selectedItems.add(item)
            }
        }
        return if (selectedItems.size == 0) null else selectedItems
    }

    /**
     * Counts only choices that are both selected and correct; for example, if three are selected
     * and two have is_correct == 1, the result is 2.
     */
    fun getSelectedCorrectAnswerCount(): Int {
        var count = 0

        for (item in allItems) {
            if (item.isSelected && item.is_correct == 1) {
                count++
            }
        }

        return count
    }


    fun getItem(position: Int): QuizQuestionChoiceModel {
        return allItems[position]
    }

    override fun getItemCount(): Int{
        return allItems.size
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imgResult: ImageView = itemView.findViewById(R.id.imgResult)
        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var pnlContainer: View = itemView.findViewById(R.id.pnlContainer)
        /**
         * A per-row blink timer that is non-null only while a blink is running.
         */
        var timer: CountDownTimer? = null
    }
}
