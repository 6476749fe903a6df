/*
 * Shows pair-matching text choices in a RecyclerView and animates each attempt once two choices
 * are picked. onBindViewHolder counts the selected, not yet disabled items via getSelectedItems.
 * When that count is exactly two and isClick is set, each of the two cells starts a timer whose
 * outcome follows the public isCorrectAnimation flag. A correct pair blinks and then sets
 * isDisabled on its models; a wrong pair stays highlighted briefly and then sets isSelected back
 * to false. So this adapter writes to the models. While a timer runs, the shared isAnimating flag
 * makes clicks be ignored.
 */
package com.ralsaro.journeyapp.Adapters.Quiz

import android.app.Activity
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.QuizQuestionChoiceModel
import com.ralsaro.journeyapp.R

public class QuizQuestionsPairsRecyclerAdapter(activity: Activity, allItems: ArrayList<QuizQuestionChoiceModel>, listener: RecyclerItemClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    internal val backgroundContainer = R.drawable.background_type_form_item_container
    internal val backgroundContainerSelected = R.drawable.background_type_form_item_container_selected
    private val backgroundContainerDisabled = R.drawable.background_type_form_item_container_disabled

    internal var isAnimating = false
    /**
     * Nothing here sets isCorrectAnimation or isClick. Both are read at bind time: one picks the
     * correct or wrong animation, the other decides whether any animation starts.
     */
    var isCorrectAnimation = false
    var isClick = false

    val activity: Activity
    val allItems: ArrayList<QuizQuestionChoiceModel>
    val listener: RecyclerItemClickListener

    init {
        this.activity = activity
        this.allItems = allItems
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.item_of_quiz_questions_pairs_recycler, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        val holder = baseHolder as ItemViewHolder
        holder.pnlContainer.visibility = View.VISIBLE
        holder.txtTitle.text = item.choice_text

        // Disabled choices are left out of the count, so matched pairs never block a new attempt.
        // With A and B already matched and C and D just picked, the count is 2 and both C and D
        // animate. With only C picked, it is 1 and C just shows as selected.
        var count = getSelectedItems()?.size
        var isTwoSelected = count != null && count == 2
        if (isTwoSelected && item.isSelected && !item.isDisabled) {

            // If a timer already runs on this holder or isClick is false, this branch draws
            // nothing, so the cell keeps its current background.
            if (holder.timer == null && isClick) {

                if (isCorrectAnimation) {
                    isAnimating = true
                    // Forcing the tag first makes the first tick switch to the selected look.
                    holder.pnlContainer.tag = backgroundContainer
                    // Correct pair: blink, then mark the choice as disabled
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
                            // Written to the model so later binds take the disabled path and
                            // getSelectedItems stops counting this choice.
                            item.isDisabled = true
                            updateUiDisabled(holder)
                        }

                    }.start()
                } else {
                    isAnimating = true
                    // Wrong pair: keep selected briefly, then deselect
                    holder.timer = object : CountDownTimer(300, 100) {
                        override fun onTick(millisUntilFinished: Long) {
                            updateUI(holder, true)
                        }

                        override fun onFinish() {
                            item.isSelected = false
                            isAnimating = false
                            holder.timer = null
                            updateUI(holder, false)
                        }

                    }.start()
                }

            }

        } else {
            // Disabled is checked before selected, so a matched choice keeps its greyed look.
            if (item.isDisabled) {
                updateUiDisabled(holder)
            } else if (item.isSelected) {
                updateUI(holder, true)
            } else {
                updateUI(holder, false)
            }
        }


        holder.itemView.setOnClickListener {
            if (!isAnimating) {listener.onItemClick(it, position)}
        }
    }

    internal fun updateUI(holder: ItemViewHolder, isSelected: Boolean) {
        // Reset because updateUiDisabled dims the title to 0.5 and holders are reused.
        holder.txtTitle.alpha = 1f
        if (isSelected) {
            holder.pnlContainer.setBackgroundResource(backgroundContainerSelected)
        } else {
            holder.pnlContainer.tag = backgroundContainer
            holder.pnlContainer.setBackgroundResource(backgroundContainer)
        }
    }

    internal fun updateUiDisabled(holder: ItemViewHolder) {
        holder.pnlContainer.setBackgroundResource(backgroundContainerDisabled)
        holder.txtTitle.alpha = 0.5f
    }

    /**
     * Returns null instead of an empty list when no enabled choice is selected.
     */
    fun getSelectedItems() : ArrayList<QuizQuestionChoiceModel>? {
        var selectedAllItems = ArrayList<QuizQuestionChoiceModel>()
        for (i in 0 until allItems.size) {
            val item = allItems[i]
            if (item.isSelected && !item.isDisabled) {
                selectedAllItems.add(item)
            }
        }

        return if (selectedAllItems.size == 0) {
            null
        } else {
            selectedAllItems
        }
    }

    override fun getItemCount(): Int {
        return allItems.size
    }

    fun getItem(position: Int): QuizQuestionChoiceModel {
        return allItems[position]
    }


    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var pnlContainer: View = itemView.findViewById(R.id.pnlContainer)
        /**
         * The timer lives on the holder. Null means no animation is running for this view and lets
         * a new one start.
         */
        var timer : CountDownTimer? = null
    }
}
