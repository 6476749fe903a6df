/*
 * Keeps a LinearLayout of editable skill rows in step with allItems, and each row's EditText
 * writes its text back to the model at the index stored in its tag. Rows are built without
 * animation at construction, appended with an expand animation by addItem, and removed with a
 * collapse when a delete icon is tapped. textListeners holds one TextWatcher per row, in the same
 * order as allItems. After each add or delete, the rows are rebound so that tags and delete-icon
 * visibility match the new indices. isDeletingItem mutes the watchers while rows are rewritten,
 * and isCollapsingItem allows only one removal at a time.
 */
package com.ralsaro.journeyapp.Adapters.ClarifySkillAdapter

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

import com.ralsaro.journeyapp.Interfaces.ClarifyInputSkillsListener
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class ClarifyInputSkillsLayoutList(
    val activity: Activity,
    val pnlParent: LinearLayout,
    val allItems: ArrayList<SkillRequirementModel>,
    val lang: String,
    val listener: ClarifyInputSkillsListener,
    val scrollView: NestedScrollView) {

    /**
     * Index i belongs to the row at child index i; deleteItemView detaches and reattaches these
     * watchers around a removal to keep that pairing.
     */
    var textListeners: ArrayList<TextWatcher> = arrayListOf()
    var isDeletingItem = false
    private var isCollapsingItem = false

    /**
     * Each pass attaches a watcher, because textListeners is exactly one shorter than the position
     * being bound.
     */
    init {
        val count = allItems.size
        if (count > 0) {
            for (i in 0..count-1) {
                addItemView(i, allItems[i], false)
            }
        }
    }

    // ADD VIEW
    private fun addItemView(position: Int, item: SkillRequirementModel, isAnimated: Boolean) {

        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_of_input_skills_layout_list, null)

        val txtTitle = itemView.findViewById(R.id.editTitle) as EditText
        txtTitle.hint = StringUtil.getStringForLanguage(activity, lang, R.string.ClarifyInputSkillsHint)
        txtTitle.setText(item.name)

        // ANIMATE
        if (isAnimated) {
            // The row starts GONE and is revealed by AnimationUtil.expand; focus is requested only
            // after the expansion ends, posted to the scroll view's queue.
            itemView.visibility = View.GONE
            pnlParent.addView(itemView)
            AnimationUtil.expand(itemView, scrollView, object: Animation.AnimationListener{
                override fun onAnimationRepeat(p0: Animation?) {}
                override fun onAnimationStart(p0: Animation?) {}
                override fun onAnimationEnd(p0: Animation?) {
                    scrollView.post {
                        itemView.requestFocus()
                    }
                }
            })
        } else {
            pnlParent.addView(itemView)
        }

        // Runs at once, before the expansion finishes, so the new row already has its tag, watcher
        // and delete-icon state.
        updateItemView(position, itemView, item)
    }

    // UPDATE VIEW
    private fun updateItemView(position: Int, layoutItem: View, item: SkillRequirementModel) {

        val txtTitle = layoutItem.findViewById(R.id.editTitle) as EditText
        val imgDelete = layoutItem.findViewById(R.id.imgDelete) as ImageView

        // values
        txtTitle.setText(item.name)

        // Status
        if (position != allItems.size-1 && allItems.size != 1) {
            // The last row takes new entries and hides its delete icon; with three items, rows 0
            // and 1 show the icon and row 2 does not.
            imgDelete.visibility = View.VISIBLE
        } else {
            imgDelete.visibility = View.GONE
        }

        // Tag
        txtTitle.tag = position
        imgDelete.tag = position

        // Events
        val txtTitleWatcher = onTitleTextChange(txtTitle)
        // Only a bind past the end of textListeners attaches a watcher, so the rebinds after an
        // add or delete do not stack duplicates on the same EditText.
        if (position > textListeners.size-1) {
            txtTitle.addTextChangedListener(txtTitleWatcher)
            textListeners.add(txtTitleWatcher)
        }
        txtTitle.onFocusChangeListener = View.OnFocusChangeListener { p0, p1 ->
            if (p1 == true && listener != null)
                listener.onItemFocused()
        }

        imgDelete.setOnClickListener(imgDeleteClick())
    }

    fun addItem(item: SkillRequirementModel) {
        allItems.add(item)
        addItemView(allItems.size-1, item, true)
        // The new row is excluded: with two rows before the add, childCount-1 is 2, so rows 0 and
        // 1 are rebound and the former last row now shows its delete icon.
        val childCount = pnlParent.childCount-1
        if (childCount > 0) {
            for (i in 0..childCount-1) {
                val child = pnlParent.getChildAt(i)
                val currItem = allItems[i]
                updateItemView(i, child, currItem)
            }
        }
    }

    private fun deleteItem(position: Int) {
        // Only one collapse runs at a time, so the row tags stay in step with allItems.
        if (isCollapsingItem) {
            return
        }
        isCollapsingItem = true
        allItems.removeAt(position)
        // Later rows take their new index now, so typing during the collapse reaches the right item.
        for (i in position + 1 until pnlParent.childCount) pnlParent.getChildAt(i).findViewById<EditText>(R.id.editTitle).tag = i - 1
        deleteItemView(position, object: Animation.AnimationListener{
            override fun onAnimationRepeat(p0: Animation?) {}
            override fun onAnimationStart(p0: Animation?) {}
            override fun onAnimationEnd(p0: Animation?) {

                // Set before the removal and rebinding so that the setText calls in updateItemView
                // do not run the watchers' write-back.
                isDeletingItem = true
                pnlParent.removeViewAt(position)

                listener.onItemDeleted()
                val childCount = pnlParent.childCount
                if (childCount > 0) {
                    for (i in 0..childCount-1) {
                        val child = pnlParent.getChildAt(i)
                        val currItem = allItems[i]
                        updateItemView(i, child, currItem)
                    }
                }

                isDeletingItem = false
                isCollapsingItem = false
            }
        })
    }

    private fun deleteItemView(position: Int, listener: Animation.AnimationListener) {
        // Remove Listener
        val countListener = textListeners.size
        // Relies on the layout having at least as many children as textListeners, since both grow
        // together through addItemView.
        if (countListener > 0) {
            for (i in 0..countListener-1) {
                val itemView = pnlParent.getChildAt(i)
                val focusItemTitle = itemView.findViewById(R.id.editTitle) as EditText
                focusItemTitle.removeTextChangedListener(textListeners[i])
            }
        }

        val itemView = pnlParent.getChildAt(position)
        // Dropping the deleted row's watcher shifts the later watchers down one index, matching
        // allItems after removeAt.
        textListeners.removeAt(position)
        AnimationUtil.collapse(itemView, listener)

        // Add Listener
        val count = textListeners.size
        if (count > 0) {
            for (i in 0..count-1) {
                // The collapsing row stays a child until its animation ends, so watcher i goes to
                // child i before the gap and to child i+1 after it.
                val itemView = pnlParent.getChildAt(if (i < position) i else i + 1)
                val focusItemTitle = itemView.findViewById(R.id.editTitle) as EditText
                focusItemTitle.addTextChangedListener(textListeners[i])
            }
        }
    }

    private fun onTitleTextChange(editTitle: EditText): TextWatcher {
        return object:TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (isDeletingItem) {
                    return
                } else if (editTitle.tag == null) {
                    return
                }

                val tag = editTitle.tag as Int
                // A tag outside allItems means the row's model is gone, so the watcher detaches
                // itself.
                if (tag > allItems.size-1 || tag < 0) {
                    editTitle.removeTextChangedListener(this)
                    return
                }

                // Update Data
                val item = allItems[tag]
                item.name = editTitle.text.toString()

                // If not focus ->
                if (!editTitle.isFocused) {
                    editTitle.removeTextChangedListener(this)
                    item.name = allItems[tag].name
                    editTitle.setText(item.name)
                    editTitle.addTextChangedListener(this)
                }
                // if focus
                else {
                    // Last item -> remove typed comma and notify listener
                    if (tag == allItems.size-1) {
                        if (s.isNotEmpty() && s.toString().contains(",")) {
                            val newName = editTitle.text.toString().replace(",", "")
                            editTitle.setText(newName)
                            if (s.length != 1) {
                                listener.onCommaTyped()
                            }
                        } else {
                            listener.onItemStatusChange(s.length)
                        }
                    }
                    // Other items -> remove typed comma
                    else {
                        if (s.isNotEmpty() && s.toString().contains(",")) {
                            val newName = editTitle.text.toString().replace(",", "")
                            editTitle.setText(newName)
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }


        }
    }

    private fun imgDeleteClick(): View.OnClickListener {
        return View.OnClickListener {
            // The tag is the row index set in updateItemView and shifted by deleteItem, so it
            // names the row's current model.
            val tag = it.tag as Int
            deleteItem(tag)
        }
    }
}
