/*
 * Builds an editable list of title rows directly inside a LinearLayout, one inflated row per
 * KnowledgeRequirementModel, and keeps each row's text, hint and delete icon in step with
 * allItems. Each EditText carries its index as its tag and a TextWatcher that writes typed text
 * back into the model at that index; textListeners holds those watchers in row order so they can
 * be detached and reattached around a deletion. addItem appends a model, animates the new row open
 * and re-labels the earlier rows; deleteItem removes the model, collapses the row, then removes
 * the view and re-labels every remaining row. isDeletingItem mutes the watchers while rows are
 * rebuilt, and the listener hears when an item is deleted or when the last row's text length
 * changes.
 */
package com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.ralsaro.journeyapp.Interfaces.KnowledgeRequirementAddGoalAdapterListener
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.StringUtil

import java.util.ArrayList

class KnowledgeRequirementManagerAddGoalLayoutList(
        val activity: Activity,
        val pnlParent: LinearLayout,
        val allItems: ArrayList<KnowledgeRequirementModel>,
        val lang: String,
        val listener: KnowledgeRequirementAddGoalAdapterListener,
        val scrollView: NestedScrollView
) {

    /**
     * Watchers in row order: entry i is the one attached to row i's EditText, and updateItemView
     * only appends when a row index has no watcher yet, so re-labelling an existing row never
     * stacks a second watcher.
     */
    var textListeners: ArrayList<TextWatcher> = ArrayList()
    /**
     * True only while onAnimationEnd rebuilds rows after a delete, so the setText calls made by
     * updateItemView are not written back into models through the watchers.
     */
    var isDeletingItem = false

    /**
     * Initial rows are added without animation and in list order, so child index i matches
     * allItems[i].
     */
    init {
        allItems.forEachIndexed { index, item ->
            addItemView(index, item, false)
        }
    }

    /**
     * Inflates one row and attaches it to pnlParent before updateItemView fills it; the animated
     * path starts the row GONE, expands it and, once expansion ends, asks for focus so the new
     * row's field is ready for typing.
     */
    private fun addItemView(position: Int, item: KnowledgeRequirementModel, isAnimated: Boolean) {
        val itemView: View = LayoutInflater.from(activity).inflate(R.layout.item_of_knowledge_requirement_manager_add_goal_layout_list, null)
        val editTitle = itemView.findViewById<EditText>(R.id.editTitle)
        editTitle.hint = StringUtil.getStringForLanguage(activity, lang, R.string.KeyContactManagerNameHint)
        if (isAnimated) {
            itemView.visibility = View.GONE
            pnlParent.addView(itemView)
            AnimationUtil.expand(itemView, scrollView, object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Posting runs the focus request on a later pass of the UI thread rather than
                    // inside the animation callback.
                    scrollView.post {
                        itemView.requestFocus()
                    }
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
        } else {
            pnlParent.addView(itemView)
        }
        updateItemView(position, itemView, item)
    }

    /**
     * Re-labels a row for a given index: shows the model title, picks a hint by position, toggles
     * the delete icon and stores the index in both tags so later callbacks read the row's current
     * position.
     */
    private fun updateItemView(position: Int, itemView: View, item: KnowledgeRequirementModel) {
        val editTitle = itemView.findViewById<EditText>(R.id.editTitle)
        val imgDelete = itemView.findViewById<ImageView>(R.id.imgDelete)
        editTitle.setText(item.knowledge_title)

        // The first three rows get their own hints; index 3 and beyond share the general hint.
        editTitle.hint = when (position) {
            0 -> {
                StringUtil.getStringForLanguage(activity, lang, R.string.KnowledgeRequirementManagerAddHint1)
            }
            1 -> {
                StringUtil.getStringForLanguage(activity, lang, R.string.KnowledgeRequirementManagerAddHint2)
            }
            2 -> {
                StringUtil.getStringForLanguage(activity, lang, R.string.KnowledgeRequirementManagerAddHint3)
            }
            else -> {
                StringUtil.getStringForLanguage(activity, lang, R.string.KnowledgeRequirementManagerAddHintGeneral)
            }
        }
        // The delete icon shows on every row except the last, and never when only one item exists;
        // with 3 items, rows 0 and 1 show it and row 2 hides it.
        imgDelete.visibility = if (position != allItems.size - 1 && allItems.size != 1) View.VISIBLE else View.GONE
        val listener = onTitleTextChange(editTitle)
        // With 2 watchers stored, positions 0 and 1 keep the ones they have and position 2 gets
        // the new one; otherwise the watcher just created is dropped.
        if (position > textListeners.size - 1) {
            editTitle.addTextChangedListener(listener)
            textListeners.add(listener)
        }
        editTitle.tag = position
        imgDelete.tag = position
        imgDelete.setOnClickListener(imgDeleteClick())
    }


    /**
     * Appends the model and its animated row at the end, then re-runs updateItemView on every
     * earlier row so the row that used to be last now shows its delete icon.
     */
    fun addItem(item: KnowledgeRequirementModel) {
        allItems.add(item)
        addItemView(allItems.size - 1, item, true)
        // childCount - 1 skips the row just added, which addItemView has already labelled.
        val size = pnlParent.childCount - 1
        if (size > 0) {
            (0 until size).forEach {
                val view = pnlParent.getChildAt(it)
                updateItemView(it, view, allItems[it])
            }
        }
    }


    /**
     * Removes the model at once but removes its view only when the collapse animation ends, then
     * rebuilds every remaining row from allItems.
     */
    private fun deleteItem(position: Int) {
        // While a collapse is running, allItems is one shorter than the child list, so a second
        // delete tapped in that window is ignored.
        if (allItems.size != pnlParent.childCount) {
            return
        }
        allItems.removeAt(position)
        // Later rows take their new index now, so typing during the collapse reaches the right item.
        for (i in position + 1 until pnlParent.childCount) pnlParent.getChildAt(i).findViewById<EditText>(R.id.editTitle).tag = i - 1
        deleteItemView(position, object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            // allItems already lacks the model here, so after removeViewAt the child indices line
            // up with allItems again and each row is re-labelled from its new index.
            override fun onAnimationEnd(animation: Animation?) {
                isDeletingItem = true
                pnlParent.removeViewAt(position)
                listener.onItemDeleted()
                val size = pnlParent.childCount
                if (size > 0) {
                    (0 until size).forEach {
                        val view = pnlParent.getChildAt(it)
                        updateItemView(it, view, allItems[it])
                    }
                }
                isDeletingItem = false
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
    }

    /**
     * Detaches every watcher from its row, drops the deleted row's watcher, starts the collapse,
     * then reattaches the remaining watchers while skipping the collapsing row, which stays a
     * child until the animation ends.
     */
    private fun deleteItemView(position: Int, listener: Animation.AnimationListener) {
        val size = textListeners.size
        if (size > 0) {
            (0 until size).forEach {
                val view = pnlParent.getChildAt(it)
                val editName = view.findViewById<EditText>(R.id.editTitle)
                editName.removeTextChangedListener(textListeners[it])
            }
        }
        textListeners.removeAt(position)
        val view = pnlParent.getChildAt(position)
        AnimationUtil.collapse(view, listener)
        val size1 = textListeners.size
        if (size1 > 0) {
            (0 until size1).forEach {
                // Watcher indices at or past the deleted position map to the child one further on;
                // deleting position 1 of 3 rows pairs watcher 1 with child 2.
                val view1 = pnlParent.getChildAt(if (it < position) it else it + 1)
                val editName = view1.findViewById<EditText>(R.id.editTitle)
                editName.addTextChangedListener(textListeners[it])
            }
        }

    }


    //region TextChanged

    private fun onTitleTextChange(editTitle: EditText): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }

            /**
             * The index comes from the tag rather than a captured position, so the watcher follows
             * its row after deletions shift indices.
             */
            override fun afterTextChanged(editable: Editable) {
                if (editTitle.tag == null) {
                    return
                }
                val position = editTitle.tag as Int
                if (isDeletingItem) {
                    return
                }
                // An index outside allItems means the row no longer has a model, so the watcher
                // detaches itself.
                if (position > allItems.size - 1 || position < 0) {
                    editTitle.removeTextChangedListener(this)
                    return
                }
                val model = allItems[position]
                // A change that arrives while the field is unfocused, such as setText from
                // updateItemView, is answered by re-showing the stored title with this watcher
                // detached so the call does not re-enter it.
                if (!editTitle.isFocused) {
                    editTitle.removeTextChangedListener(this)
                    model.knowledge_title = allItems[position].knowledge_title
                    editTitle.setText(model.knowledge_title)
                    editTitle.addTextChangedListener(this)
                    return
                }
                model.knowledge_title = editTitle.text.toString()
                // Only typing in the last row reports its text length to the listener.
                if (position == allItems.size - 1) {
                    listener.onItemStatusChange(editable.length)
                }
            }
        }
    }

    //endregion

    //region onClick
    private fun imgDeleteClick(): View.OnClickListener {
        // The clicked icon's tag holds the row index last set by updateItemView.
        return View.OnClickListener {
            deleteItem(it.tag as Int)
        }
    }
    //endregion
}
