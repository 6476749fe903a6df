/*
 * Binds a list of skills to rows that each show a letter indicator, a title and a selected or
 * unselected look, and fades the unselected rows once exactly three are selected. Selection state
 * lives on each SkillRequirementModel; the adapter only reads it and forwards clicks to the
 * listener with the row position. When isClick is true and a selected row is bound with no timer
 * running, a per-holder CountDownTimer blinks that row before settling on the selected look. While
 * it runs, the shared isAnimating flag blocks clicks, and onViewRecycled cancels the timer so a
 * reused holder stops blinking.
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

class ClarifyTopThreeSkillsAdapter(
    val activity: Activity,
    val allItems:ArrayList<SkillRequirementModel>,
    val listener: RecyclerItemClickListener
): RecyclerView.Adapter<ClarifyTopThreeSkillsAdapter.ItemViewHolder>(){

    // Set while a selection animation runs; item clicks are ignored meanwhile.
    private var isAnimating = false

    /**
     * Must be true for the bind of a selected row to start the blink; this class never sets it, so
     * the caller decides which rebind animates.
     */
    var isClick = false

    /**
     * Holds 24 letters, without Q or W; onBindViewHolder doubles them for positions past the end.
     */
    private val indicators = arrayOf(
        "A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","R","S","T","U","V","X","Y","Z"
    )

    private val backgroundContainer = R.drawable.background_type_form_item_container

    private val backgroundContainerSelected = R.drawable.background_type_form_item_container_selected

    /**
     * Both text colours are resolved once from the activity when the adapter is built.
     */
    private val colorTextIndicator = ContextCompat.getColor(activity,R.color.white)

    private val colorTextIndicatorSelected = ContextCompat.getColor(activity,R.color.background_survey_answers_item_indicator)

    private val backgroundIndicator = R.drawable.background_survey_answers_text_indicator

    private val backgroundIndicatorSelected = R.drawable.background_buddy_manager_item_indicator_selected


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(activity)
        val container = inflater.inflate(R.layout.item_of_clarify_top_three_skills_recycler,parent,false)
        return ItemViewHolder(container)
    }

    override fun onViewRecycled(holder: ItemViewHolder) {
        super.onViewRecycled(holder)
        holder.timer?.let {
            it.cancel()
            holder.timer = null
            // isAnimating is shared by all rows, so cancelling any one holder's timer re-enables
            // clicks for the whole list.
            isAnimating = false
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.txtTitle.text = item.name

        // Position 24 gives (24-24)%24 = 0, so "AA", and position 30 gives "GG"; from position 48
        // the doubled letters start again at "AA".
        if (position>=indicators.size)
        {
            // Past the last letter, use doubled letters (AA, BB, ...)
            val targetIndicator = (position - indicators.size) % indicators.size
            val txtIndicator = indicators[targetIndicator] + indicators[targetIndicator]
            holder.txtIndicator.text = txtIndicator
        }
        else{
            holder.txtIndicator.text = indicators[position]
        }

        // Manage layout of container
        if (item.isSelected) {
            // A running timer means this holder is already blinking, so a rebind does not start a
            // second one.
            if (holder.timer == null && isClick) {

                isAnimating = true

                // Create timer
                holder.timer = object : CountDownTimer(750, 150) {
                    override fun onFinish() {

                        // Clearing the timer lets a later bind animate again, and the final
                        // selected styling replaces whatever look the last tick left.
                        holder.timer = null
                        updateUI(holder, true)
                        isAnimating = false
                    }

                    // On each 150 ms tick the container tag flips between the two background ids
                    // and the row is restyled to match. If the tag was never set, the first tick
                    // takes the else branch and shows the unselected look.
                    override fun onTick(millisUntilFinished: Long) {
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
            updateUI(holder, false)
        }

        holder.itemView.setOnClickListener {

            // Ignore clicks while animating
            if (isAnimating) return@setOnClickListener
            // Passes the position captured at bind time, not one read from the holder when the
            // click happens.
            listener.onItemClick(it, position)
        }

    }

    private fun updateUI(holder: ItemViewHolder, isSelected: Boolean) {

        if (isSelected) {

            // Selected
            holder.pnlContainer.setBackgroundResource(backgroundContainerSelected)
            holder.viewIndicator.setBackgroundResource(backgroundIndicatorSelected)
            holder.imgTick.alpha = 1f

            holder.txtIndicator.setTextColor(colorTextIndicatorSelected)

            holder.pnlContainer.alpha = 1f

        } else {

            // Not selected
            if (getSelectedItems().size==3)
            {
                // Each unselected bind rescans all items through getSelectedItems. With exactly
                // three selected, the other rows fade to 0.6; with two or four they stay fully
                // opaque.
                holder.pnlContainer.alpha = 0.6f
            }else {
                holder.pnlContainer.alpha = 1f
            }

            // Resetting the tag makes the first tick of a later blink on this holder switch it to
            // the selected look.
            holder.pnlContainer.tag = backgroundContainer
            holder.pnlContainer.setBackgroundResource(backgroundContainer)
            holder.viewIndicator.setBackgroundResource(backgroundIndicator)
            holder.imgTick.alpha = 0f
            holder.txtIndicator.setTextColor(colorTextIndicator)

        }
    }

    /**
     * Returns a new list in allItems order, which is empty when nothing is selected.
     */
    fun getSelectedItems() : ArrayList<SkillRequirementModel>
    {
        val allSelectedItems = arrayListOf<SkillRequirementModel>()

        for (item in allItems)
        {
            if (item.isSelected)
            {
                allSelectedItems.add(item)
            }
        }

        return allSelectedItems
    }

    override fun getItemCount() = allItems.size

    fun getItem(position: Int) = allItems[position]

    class ItemViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var txtIndicator: TextView =itemView.findViewById(R.id.txtIndicator)
        var pnlContainer: View =itemView.findViewById(R.id.pnlContainer)
        val viewIndicator: View = itemView.findViewById(R.id.viewIndicator)
        var imgTick: View =itemView.findViewById(R.id.imgTick)
        var timer: CountDownTimer? = null
    }
}
