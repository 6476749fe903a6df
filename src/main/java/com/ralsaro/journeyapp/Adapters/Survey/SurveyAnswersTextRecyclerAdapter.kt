/*
 * Shows a list of lettered survey answer choices, each row with a letter indicator and the choice
 * text, styled selected or unselected from the model's isSelected flag at bind time. When
 * isOtherEnabled is set, the last row uses a second layout that can switch to a free-text editor:
 * isOtherEditShowing picks which panel it shows, and a shared TextWatcher writes typed text into
 * the last model's otherText. Row clicks and the tick panel only report to the listener. When
 * isClick is true, a selected row blinks for 750 ms, and the shared isAnimating flag makes
 * single-choice rows ignore clicks until the blink ends.
 */
package com.ralsaro.journeyapp.Adapters.Survey

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Interfaces.SurveyAnswersTextAdapterListener
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionChoiceModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.StringUtil

class SurveyAnswersTextRecyclerAdapter(
        val activity: Activity,
        val allItems: ArrayList<SurveyQuestionChoiceModel>,
        private val questionType: String,
        private val isOtherEnabled: Boolean,
        val listener: SurveyAnswersTextAdapterListener,
        val scrollView: NestedScrollView,
        val lang: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by all rows: set when any row starts blinking and cleared when that blink finishes or
     * is cancelled.
     */
    private var isAnimating = false
    /**
     * One watcher instance, so a rebind can remove it before adding it again and a recycled
     * EditText never ends up with duplicate watchers.
     */
    private val otherTextWatcher = onOtherTextChange()
    /**
     * Letter per position; the 24 entries cover positions 0 to 23, and later positions use a
     * doubled letter.
     */
    private val indicators = arrayOf("A", "B", "C" , "D", "E", "F" ,
            "G", "H", "I" ,
            "J", "K", "L" ,
            "M", "N", "O","P","R",
            "S", "T", "U" ,
            "V", "X", "Y","Z")
    private val viewTypeNormal = 1
    private val viewTypeOther = 2

    /**
     * These drawable ids are also stored as pnlContainer's tag to track which phase of the blink a
     * row is in.
     */
    internal val backgroundContainer = R.drawable.background_type_form_item_container
    internal val backgroundContainerSelected = R.drawable.background_type_form_item_container_selected

    private val colorTextIndicator = ContextCompat.getColor(activity, R.color.white)
    private val colorTextIndicatorSelected = ContextCompat.getColor(activity, R.color.background_survey_answers_item_indicator)

    private val backgroundIndicator = R.drawable.background_survey_answers_text_indicator
    private val backgroundIndicatorSelected = R.drawable.background_buddy_manager_item_indicator_selected

    /**
     * When true, the last row binds as the text editor instead of a normal choice.
     */
    var isOtherEditShowing = false
    /**
     * Gates the blink, so a row that is merely rebound while selected (for example on scroll) gets
     * the selected look at once.
     */
    var isClick = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeNormal) {
            val itemView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_of_survey_answers_text_reycler, parent, false)

            return ItemViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(activity).inflate(R.layout.item_of_survey_answers_text_recycler_other, parent, false)

            return ItemViewHolderOther(itemView)
        }
    }

    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The cast to ItemViewHolderOther holds only because getItemViewType gives the last row
        // the other layout whenever isOtherEnabled is true; it relies on isOtherEditShowing being
        // set only in that case.
        if (isOtherEditShowing && position == allItems.size - 1) {
            val holder = baseHolder as ItemViewHolderOther

            holder.pnlContainer.visibility = View.GONE
            holder.pnlOther.visibility = View.VISIBLE

            holder.pnlTick.setOnClickListener(onPnlTickClick())

            // A null otherText leaves whatever text the EditText already holds.
            if (item.otherText != null) {
                holder.editOther.setText(item.otherText)
            }

            holder.editOther.setHint(StringUtil.getStringForLanguage(activity, lang, R.string.SurveyOtherHint))
            holder.editOther.removeTextChangedListener(otherTextWatcher)
            holder.editOther.addTextChangedListener(otherTextWatcher)

            holder.editOther.onFocusChangeListener = onEditFocusChange()

        } else {
            val holder = baseHolder as ItemViewHolder
            holder.pnlContainer.visibility = View.VISIBLE
            // An other-layout holder shown as a normal choice must hide its editor panel.
            if (baseHolder is ItemViewHolderOther) {
                (baseHolder as ItemViewHolderOther).pnlOther.visibility = View.GONE
            }

            // Example: position 24 gives indicators[0], shown as "AA"; position 30 gives
            // indicators[6], shown as "GG".
            if (position >= indicators.size) {
                val firstLetter = indicators[position - indicators.size]
                val twiceLetter = firstLetter + firstLetter
                holder.txtIndicator.text = twiceLetter
            } else {
                holder.txtIndicator.text = indicators[position]
            }

            val otherText = item.otherText

            // The last row in display mode shows the typed other text if it is non-empty,
            // otherwise the normal choice text.
            if (!isOtherEditShowing && isOtherEnabled && position == allItems.size - 1 && otherText != null) {
                if (otherText.length > 0) {
                    holder.txtTitle.text = item.otherText
                } else {
                    holder.txtTitle.text = item.choice_text
                }
            } else {
                holder.txtTitle.text = item.choice_text
            }

            if (item.isSelected) {
                // Starts a blink only when this holder has no timer running, so repeated rebinds
                // during a blink don't start a second timer.
                if (holder.timer == null && isClick) {
                    isAnimating = true
                    // Blink the selection before settling on the selected state
                    holder.timer = object : CountDownTimer(750, 150) {
                        override fun onFinish() {
                            holder.timer = null
                            isAnimating = false
                            updateUI(holder, true)
                        }

                        override fun onTick(p0: Long) {
                            // The tag is null at first, so the first tick takes the else branch
                            // and shows the unselected look before alternating.
                            if (holder.pnlContainer.tag == backgroundContainer) {
                                holder.pnlContainer.tag = backgroundContainerSelected
                                updateUI(holder, true)
                            } else {
                                holder.pnlContainer.tag = backgroundContainer
                                updateUI(holder, false)
                            }
                        }
                    }.start()
                } else {
                    updateUI(holder, true)
                }
            } else {
                // Deselecting mid-blink stops the timer and releases the click lock; without this,
                // onFinish would later paint the row as selected.
                if (holder.timer != null) {
                    holder.timer?.cancel()
                    holder.timer = null
                    isAnimating = false
                }
                updateUI(holder, false)
            }

            // The listener receives the position captured at bind time; selection state only
            // changes when the models change and the row is rebound.
            holder.itemView.setOnClickListener { view ->
                if (questionType == "single-choice") {
                    if (isAnimating) {
                        return@setOnClickListener
                    }
                }
                listener.onItemClick(view, position)
            }
        }
    }

    /**
     * Only the unselected branch resets the tag, so the next blink starts from the unselected
     * phase.
     */
    internal fun updateUI(holder: ItemViewHolder, isSelected: Boolean) {
        if (isSelected) {
            holder.pnlContainer.setBackgroundResource(backgroundContainerSelected)
            holder.viewIndicator.setBackgroundResource(backgroundIndicatorSelected)
            holder.imgTick.setAlpha(1f)
            holder.txtIndicator.setTextColor(colorTextIndicatorSelected)
        } else {
            holder.pnlContainer.tag = backgroundContainer
            holder.pnlContainer.setBackgroundResource(backgroundContainer)
            holder.viewIndicator.setBackgroundResource(backgroundIndicator)
            holder.imgTick.setAlpha(0f)
            holder.txtIndicator.setTextColor(colorTextIndicator)
        }
    }

    /**
     * Returns the index of the first selected choice, or null when none is selected; with several
     * selected, later ones are ignored.
     */
    fun getSelectedItemPos(): Int? {
        var pos: Int? = null

        for(i in 0 until allItems.size){

            val item = allItems[i]
            if(item.isSelected){
                pos = i
                break
            }
        }
        return pos
    }

    override fun getItemCount(): Int {
        return this.allItems.size
    }

    /**
     * When isOtherEnabled is true, the last row always gets the other layout, even when it is
     * shown as a normal choice; onBindViewHolder picks which panel is visible.
     */
    override fun getItemViewType(position: Int): Int {
        if (isOtherEnabled && position == allItems.size - 1) {
            return viewTypeOther
        } else {
            return viewTypeNormal
        }
    }

    fun getItem(position: Int): SurveyQuestionChoiceModel {
        return allItems[position]
    }

    /**
     * Open so the other layout's holder inherits the same views; each holder keeps its own blink
     * timer.
     */
    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var timer: CountDownTimer? = null
        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var txtIndicator: TextView = itemView.findViewById(R.id.txtIndicator)
        var pnlContainer: View = itemView.findViewById(R.id.pnlContainer)
        val viewIndicator: View = itemView.findViewById(R.id.viewIndicator)
        var imgTick: View = itemView.findViewById(R.id.imgTick)
    }

    /**
     * Because it extends ItemViewHolder, the other layout must also contain all the base view ids.
     */
    class ItemViewHolderOther(itemView: View) : ItemViewHolder(itemView) {
        var pnlOther: View = itemView.findViewById(R.id.pnlOther)
        var editOther: EditText = itemView.findViewById(R.id.editOther)
        val pnlTick: View = itemView.findViewById(R.id.pnlTick)
    }

    /**
     * Writes to the last model in allItems, whichever holder the EditText belongs to.
     */
    private fun onOtherTextChange(): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val item = getItem(allItems.size - 1)
                item.otherText = p0.toString()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        }
    }

    /**
     * Only notifies the listener; leaving editor mode happens outside this adapter.
     */
    private fun onPnlTickClick(): View.OnClickListener {
        return View.OnClickListener {
            listener.onOtherTickClick()
        }
    }

    /**
     * post defers fullScroll until pending layout has run, so the scroll reaches the real bottom
     * of the content.
     */
    private fun onEditFocusChange(): View.OnFocusChangeListener {
        return View.OnFocusChangeListener {view, hasFocus ->
            if (hasFocus) {
                scrollView.post({ scrollView.fullScroll(View.FOCUS_DOWN) })
            }
        }
    }

}
