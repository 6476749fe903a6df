/*
 * Shows a list of file entries as cards and reports each tap with its position to the listener.
 * When an item is bound as selected while the public isClick flag is on, a CountDownTimer kept on
 * that holder blinks the card between the idle and selected backgrounds and then leaves it
 * selected. The container's tag records which background was last set, and onTick reads it to
 * alternate. The adapter-wide isAnimating flag is set for the whole blink and makes every row
 * ignore taps until it ends.
 */
package com.ralsaro.journeyapp.Adapters

import android.app.Activity
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.FileResultModel
import com.ralsaro.journeyapp.R

import java.util.ArrayList

class DownloadFileRecyclerAdapter(
    val activity: Activity,
    val allItems: ArrayList<FileResultModel>,
    val listener: RecyclerItemClickListener
) : RecyclerView.Adapter<DownloadFileRecyclerAdapter.ItemViewHolder>() {

    /**
     * These drawable ids are also the tag values that onTick compares against to know which
     * background is showing.
     */
    private val backgroundContainer = R.drawable.background_type_form_item_container
    private val backgroundContainerSelected = R.drawable.background_type_form_item_container_selected

    /**
     * Shared by all rows, so a blink on one card blocks clicks on every card.
     */
    private var isAnimating = false
    /**
     * Set from outside; while false, a selected item is painted selected right away with no blink.
     */
    var isClick = false

    open class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pnlContainer: View = itemView.findViewById(R.id.pnlContainer)
        var txtTitle: TextView = itemView.findViewById(R.id.txtTitle)
        var txtDescription: TextView = itemView.findViewById(R.id.txtDescription)

        /**
         * Holds the running blink timer, so a rebind of the same holder can tell a blink is
         * already in progress.
         */
        var timer: CountDownTimer? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_of_download_file_recycler, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = allItems[position]

        holder.txtTitle.text = item.title

        val desc = item.desc
        if (desc.isNullOrEmpty()) {
            holder.txtDescription.visibility = View.GONE
        } else {
            holder.txtDescription.visibility = View.VISIBLE
            holder.txtDescription.text = desc
        }

        if (item.isSelected) {
            // The null check stops a second timer from starting when the holder is rebound
            // mid-blink. The timer ticks every 150 ms for 750 ms, so the background flips a
            // handful of times before onFinish settles on selected.
            if (holder.timer == null && isClick) {
                isAnimating = true
                // Blink the container between idle and selected backgrounds, then settle on selected
                holder.timer = object : CountDownTimer(750, 150) {
                    override fun onFinish() {
                        // Cleared before the final paint so a later bind can start a fresh blink.
                        holder.timer = null
                        updateUI(holder, true)
                        isAnimating = false
                    }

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
            // If the item was deselected during a blink, the timer is cancelled so its onFinish
            // cannot later paint this recycled holder as selected.
            holder.timer?.let {
                it.cancel()
                holder.timer = null
                isAnimating = false
            }
            updateUI(holder, false)
        }

        holder.itemView.setOnClickListener {
            if (isAnimating) {
                return@setOnClickListener
            }
            // The position captured at bind time is the one passed to the listener.
            listener.onItemClick(it, position)
        }
    }

    /**
     * The idle branch also resets the tag to the idle background, so the next blink's first tick
     * switches to selected. The selected branch leaves the tag alone, because onTick sets it just
     * before calling here.
     */
    private fun updateUI(holder: ItemViewHolder, isSelected: Boolean) {
        if (isSelected) {
            holder.pnlContainer.setBackgroundResource(backgroundContainerSelected)
            holder.pnlContainer.alpha = 1f
        } else {
            holder.pnlContainer.tag = backgroundContainer
            holder.pnlContainer.setBackgroundResource(backgroundContainer)
        }
    }

    override fun getItemCount(): Int {
        return allItems.size
    }
}
