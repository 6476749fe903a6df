/*
 * Shows nudge sample questions as selectable rows, where the last row acts as a create-new entry
 * and any row can switch to an inline edit panel. onBindViewHolder picks edit or display mode from
 * isEditShowing and positionClickedItem. When the just-clicked row is selected, it blinks the
 * background with a CountDownTimer and then reports onAnimationEnd. The adapter itself only
 * reports clicks and accepted edits to the listener, while is_selected, isClick and isEditShowing
 * are changed from outside. slideSelectedItem and slideDeselectedItem move a row to the edge of
 * the block of selected rows at the front of the list.
 */
package com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning

import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Interfaces.RecyclerAnimationListener
import com.ralsaro.journeyapp.Models.ResultModels.DevPlanNudge.NudgeSampleModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.Utils.KeyboardUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class SkillDevelopmentNudgeSamplesAdapter(
    val activity: BaseManagerNewHireActivity,
    val allItems: ArrayList<NudgeSampleModel>,
    val lang: String,
    val listener: RecyclerAnimationListener,
    val scrollView: androidx.core.widget.NestedScrollView) : RecyclerView.Adapter<SkillDevelopmentNudgeSamplesAdapter.ItemViewHolder>() {

    //region - Variables
    internal var isAnimating: Boolean = false
    /**
     * Together with positionClickedItem this picks the one row drawn in edit mode; both are read
     * at bind time, so a change needs a notify to show.
     */
    var isEditShowing: Boolean = false
    var positionClickedItem: Int? = null

    /**
     * Only cleared in this class; while true, binding the clicked selected row starts the blink
     * instead of drawing it selected at once.
     */
    var isClick = false

    /**
     * These drawable ids also serve as tag values on pnlBackground, letting the timer tell which
     * background it applied last.
     */
    internal val backgroundContainer = R.drawable.background_type_form_item_container
    internal val backgroundContainerSelected = R.drawable.background_type_form_item_container_selected

    //endregion

    //region - Holder Methods
    open class ItemViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var txtTitle: TextView
        var pnlBackground: View
        var pnlContainer: View
        var imgTick: View
        /**
         * Holds the running blink so a rebind of the same holder does not start a second one; null
         * when idle.
         */
        var timer: CountDownTimer?
        var pnlEdit: View
        var editText: EditText
        var pnlEditTick: View

        init {
            this.txtTitle = itemView.findViewById(R.id.txtTitle)
            this.pnlBackground = itemView.findViewById(R.id.pnlBackground)
            this.pnlContainer = itemView.findViewById(R.id.pnlContainer)
            this.imgTick = itemView.findViewById(R.id.imgTick)
            this.timer = null
            this.pnlEdit = itemView.findViewById(R.id.pnlEdit)
            this.editText = itemView.findViewById(R.id.editText)
            this.pnlEditTick = itemView.findViewById(R.id.pnlEditTick)
        }

    }
    //endregion

    //region - Adapter Methods
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_of_nudge_sample_adapter,parent,false)

        return ItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {

        val currentItem = getItem(position)

        // In display mode the last row always reads CreateNew, whatever its question holds.
        if(position == allItems.size - 1)
            holder.txtTitle.text = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.CreateNew)
        else
            holder.txtTitle.text = currentItem.question

        if(isEditShowing && positionClickedItem == position) {
            holder.pnlEdit.visibility = View.VISIBLE
            holder.pnlContainer.visibility = View.GONE
            holder.editText.setText(currentItem.question)
            // For the create-new row the keyboard is shown; other rows only take focus.
            if(position == allItems.size - 1)
                KeyboardUtil.showKeyboard(holder.editText)
            else
                holder.editText.requestFocus()
        }
        else {
            holder.pnlEdit.visibility = View.GONE
            holder.pnlContainer.visibility = View.VISIBLE
            holder.editText.clearFocus()

            if(currentItem.is_selected == 1) {

                // The blink runs only once per click: no timer on this holder yet, a click
                // pending, and this is the clicked row.
                if(holder.timer == null && isClick && positionClickedItem == position) {

                    isAnimating = true

                    // 750 ms with ticks every 150 ms toggles the background roughly five times;
                    // onFinish then leaves it selected, clears the timer and isAnimating, and
                    // reports the position captured at bind time.
                    holder.timer = object: CountDownTimer(750, 150) {
                        override fun onFinish() {

                            holder.timer = null
                            updateUI(holder,true)
                            isAnimating = false

                            listener.onAnimationEnd(holder.itemView,position)
                        }

                        override fun onTick(millisUntilFinished: Long) {

                            if(holder.pnlBackground.tag == backgroundContainer) {
                                holder.pnlBackground.tag = backgroundContainerSelected
                                updateUI(holder,true)
                            }
                            else {
                                holder.pnlBackground.tag = backgroundContainer
                                updateUI(holder,false)
                            }

                        }
                    }

                    holder.timer!!.start()
                }
                else
                    updateUI(holder,true)
            }
            else
                updateUI(holder,false)

        }

        //region - Listeners

        holder.itemView.setOnClickListener { view ->
            //if already animate return
            if(!isAnimating) {

                // Taps on a row in edit mode are ignored so the panel stays open.
                if (holder.pnlEdit.visibility == View.VISIBLE)
                    return@setOnClickListener

                // adapterPosition is used instead of the bound position because rows move after
                // binding.
                positionClickedItem = holder.adapterPosition
                listener.onItemClick(view,holder.adapterPosition)
            }
        }

        holder.pnlEditTick.setOnClickListener { view ->
            if(holder.editText.text.toString().isEmpty())
                return@setOnClickListener

            // The model is changed in place before the listener hears of the edit.
            currentItem.question = holder.editText.text.toString()

            listener.onEditAccepted(view,holder.adapterPosition)
        }

        //endregion
    }

    /**
     * Deselecting also resets the tag, so the next blink tick starts from the normal background.
     */
    internal fun updateUI(holder: ItemViewHolder, isSelected: Boolean) {

        if(isSelected) {
            holder.pnlBackground.setBackgroundResource(backgroundContainerSelected)
            holder.imgTick.alpha = 1.0f
        }
        else {
            holder.pnlBackground.tag = backgroundContainer
            holder.pnlBackground.setBackgroundResource(backgroundContainer)
            holder.imgTick.alpha = 0.0f
        }
    }

    //count the leading selected items before the given position
    fun slideSelectedItem(position: Int): Int {
        isClick = false

        // end stops at the first unselected row or at position itself; e.g. flags [1,1,0,1] with
        // position 3 give end 2, so the row moves from 3 to 2.
        var end = 0
        for(i in allItems.indices) {
            val currentItem = allItems[i]
            if(currentItem.is_selected != 1 || i == position)
                break
            end += 1
        }

        allItems.add(end,allItems.removeAt(position))
        notifyItemMoved(position,end)

        // Rows 0..end are rebound so their selection look and the last-row title refresh after the
        // move.
        for(i in 0.. end)
            notifyItemChanged(i)

        return end
    }

    //check if there is empty deselected space
    fun slideDeselectedItem(position: Int) {
        isClick = false

        // start stays the last index when no other row is unselected; otherwise it is one before
        // the first other unselected row. For example, flags [1,1,0,0] with position 0 give start
        // 1, which places the row after the remaining selected one.
        var start = allItems.size - 1
        for(i in 0 until allItems.size) {
            if(position != i) {
                val currentItem = allItems[i]
                if(currentItem.is_selected == 0) {
                    start = i - 1
                    break
                }
            }
        }

        allItems.add(start,allItems.removeAt(position))
        notifyItemMoved(position,start)

        // The rows up to the new position are rebound to refresh their look.
        for(i in 0.. start)
            notifyItemChanged(i)
    }

    /**
     * The selected rows come back in list order, which reflects earlier slides.
     */
    fun getSelectedItems(): ArrayList<NudgeSampleModel> {
        val result = ArrayList<NudgeSampleModel>()
        for(item in allItems) {
            if(item.is_selected == 1)
                result.add(item)
        }
        return result
    }

    /**
     * Unchecked index, so out-of-range positions throw.
     */
    fun getItem(position: Int): NudgeSampleModel {
        return allItems[position]
    }

    override fun getItemCount(): Int = allItems.size
    //endregion

}
