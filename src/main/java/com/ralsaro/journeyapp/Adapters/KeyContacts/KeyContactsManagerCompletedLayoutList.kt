/*
 * Builds and maintains a vertical list of key contact rows inside pnlParent, one inflated row for
 * each KeyContactModel in allItems; the last entry is a trailing row that shows an add panel or,
 * once opened, editable fields. Row views and list entries are kept index-aligned: each row's
 * button and edit fields carry their index as a tag, and click handlers and text watchers read
 * that tag to find the model they change. addItemView inflates rows and updateItemView re-renders
 * them, choosing edit, read-only or add mode from the position and the shared flags. Deletion
 * first runs a collapse animation, and only when it ends does it remove the view and re-render
 * every remaining row; isCollapsingItem and isDeletingItem block clicks and text callbacks during
 * that time. initialize builds the first rows, and the other methods expect a row view at each
 * list index.
 */
package com.ralsaro.journeyapp.Adapters.KeyContacts

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.ralsaro.journeyapp.Interfaces.KeyContactsManagerAdapterListenerV2
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.KeyboardUtil
import com.ralsaro.journeyapp.Utils.ReflectionTextWatcher
import com.ralsaro.journeyapp.Utils.StringUtil

import java.util.ArrayList

/**
 * allItems is changed in place, so the caller's list and the rows stay in step; the listener is
 * told about add clicks, deletions and the text length of the last row.
 */
class KeyContactsManagerCompletedLayoutList (val activity: Activity, val pnlParent: LinearLayout, val allItems: ArrayList<KeyContactModel>, val lang: String, val listener: KeyContactsManagerAdapterListenerV2, val scrollView: NestedScrollView) {
    /**
     * While true, updateItemView renders the last row with editable fields instead of the add
     * panel; once set by the add panel click, it stays true.
     */
    var isAddingItem: Boolean = false
    /**
     * While true, no row is treated as the trailing row, and the rule that hides the delete icon
     * when there are two items is turned off.
     */
    var isAddingTwoItems: Boolean = false
    /**
     * True only while the rows are re-rendered at the end of a collapse, so the setText calls made
     * then are not written back into models by the watchers.
     */
    var isDeletingItem: Boolean = false
    /**
     * Set only for the length of the render in pnlAddContainerClick, so the keyboard opens only
     * when the user opened the add row.
     */
    var isKeyboardRequestNeeded: Boolean = false
    /**
     * True from the start of deleteItem until its collapse animation ends.
     */
    private var isCollapsingItem: Boolean = false

    private val backgroundContainer: Int = R.drawable.background_type_form_item_container
    private val backgroundCheckIdle: Int = R.drawable.background_new_hire_checkbox_idle
    private val backgroundCheckSelected: Int = R.drawable.background_new_hire_checkbox_selected

    /**
     * Makes sure the list ends with a blank entry for the trailing row, then inflates one row per
     * entry without animation.
     */
    fun initialize () {
        val model = KeyContactModel()

        if (this.allItems.size == 0) {
            this.allItems.add(model)
        } else {
            val last = this.allItems[this.allItems.size - 1]!!

            // A last entry with a null or empty title is already blank and is reused, so repeated
            // calls don't stack blank rows; for example, with [A, B] a blank entry is appended and
            // three rows are inflated.
            if (last.key_contact_title != null && last.key_contact_title != "") {
                this.allItems.add(model)
            }
        }

        val lim = this.allItems.size

        if (lim > 0) {
            for (idx in this.allItems.indices) {
                val item = this.allItems[idx]!!

                this.addItemView(idx, item, false)
            }
        }
    }

    /**
     * Reveals the editable fields of the trailing row in place; no list entry is added here.
     */
    private fun pnlAddContainerClick(): View.OnClickListener {
        return View.OnClickListener {
            // The add panel only shows on the last row, so the clicked row is always the last
            // index.
            val idx = this@KeyContactsManagerCompletedLayoutList.allItems.size - 1
            this@KeyContactsManagerCompletedLayoutList.isAddingItem = true
            this@KeyContactsManagerCompletedLayoutList.isKeyboardRequestNeeded = true

            // Both flags must be set before this render: isAddingItem picks edit mode and
            // isKeyboardRequestNeeded makes it open the keyboard.
            this@KeyContactsManagerCompletedLayoutList.updateItemView(
                    idx,
                    this@KeyContactsManagerCompletedLayoutList.pnlParent.getChildAt(idx),
                    this@KeyContactsManagerCompletedLayoutList.allItems[idx],
                    true
            )

            this@KeyContactsManagerCompletedLayoutList.isKeyboardRequestNeeded = false
        }
    }

    /**
     * Appends the model and slides in a new row at the last index; only the new row is rendered
     * here, and other rows keep their current mode until they are re-rendered.
     */
    public fun addItem (item: KeyContactModel) {
        this.allItems.add(item)

        this.addItemView(
                this.allItems.size - 1,
                item,
                true
        )
    }

    /**
     * The model is removed at once, while the view stays until the collapse ends, so for the
     * length of the animation pnlParent has one more child than allItems has entries.
     */
    private fun deleteItem (position: Int) {
        this.isCollapsingItem = true
        this.allItems.removeAt(position)
        // Later rows take their new index now, so typing during the collapse reaches the right item.
        for (i in position + 1 until this.pnlParent.childCount) {
            val rowView = this.pnlParent.getChildAt(i)
            rowView.findViewById<EditText>(R.id.editContactName).tag = i - 1
            rowView.findViewById<EditText>(R.id.editContactDetails).tag = i - 1
        }
        this.deleteItemView(position, object: Animation.AnimationListener {
            override fun onAnimationStart (animation: Animation?) { }

            override fun onAnimationRepeat (animation: Animation?) { }

            override fun onAnimationEnd (animation: Animation?) {
                // Marks the re-render below so that the watchers skip the text it sets.
                this@KeyContactsManagerCompletedLayoutList.isDeletingItem = true

                this@KeyContactsManagerCompletedLayoutList.pnlParent.removeViewAt(position)
                this@KeyContactsManagerCompletedLayoutList.listener.onItemDeleted()

                // Every remaining row is re-rendered so that tags, the delete icon rule and the
                // trailing row mode match the shortened list; for example, deleting index 1 of
                // four rows leaves three, which are re-rendered as 0, 1 and 2.
                val lim = this@KeyContactsManagerCompletedLayoutList.pnlParent.childCount

                if (lim > 0) {
                    for (idx in 0 until lim) {
                        val v = this@KeyContactsManagerCompletedLayoutList.pnlParent.getChildAt(idx)!!
                        val model = this@KeyContactsManagerCompletedLayoutList.allItems[idx]

                        this@KeyContactsManagerCompletedLayoutList.updateItemView(
                                idx,
                                v,
                                model
                        )
                    }
                }

                this@KeyContactsManagerCompletedLayoutList.isDeletingItem = false
                this@KeyContactsManagerCompletedLayoutList.isCollapsingItem = false
            }
        })
    }

    /**
     * Replaces the model and re-renders the view at the same index; position must be a valid index
     * into both allItems and pnlParent.
     */
    public fun updateItem (position: Int, item: KeyContactModel) {
        this.allItems[position] = item

        val view = this.pnlParent.getChildAt(position)
        this.updateItemView(position, view, item)
    }

    /**
     * Inflates one row, sets its hints in the chosen language and adds it to pnlParent before
     * updateItemView fills it in.
     */
    private fun addItemView (position: Int, item: KeyContactModel, isAnimated: Boolean) {
        val inflater = LayoutInflater.from(this.activity)
        val itemView = inflater.inflate(R.layout.item_of_key_contacts_manager_completed_layout_list, null)

        val editContactName = itemView.findViewById<EditText>(R.id.editContactName)
        val editContactDetails = itemView.findViewById<EditText>(R.id.editContactDetails)

        val pnlAddContainer = itemView.findViewById<View>(R.id.pnlAddContainer)
        pnlAddContainer.setOnClickListener(this.pnlAddContainerClick())

        editContactName.hint = StringUtil.getStringForLanguage(this.activity, this.lang, R.string.KeyContactManagerNameHint)
        editContactDetails.hint = StringUtil.getStringForLanguage(this.activity, this.lang, R.string.KeyContactManagerDetailsHint)

        // An animated row is added as GONE and then expanded with scrollView passed in; focus is
        // requested in a post after the expand ends so it lands once layout has run.
        if (isAnimated) {
            itemView.visibility = View.GONE
            this.pnlParent.addView(itemView)

            AnimationUtil.expand(itemView, this.scrollView, object : Animation.AnimationListener {
                override fun onAnimationStart (animation: Animation?) { }

                override fun onAnimationRepeat (animation: Animation?) { }

                override fun onAnimationEnd (animation: Animation?) {
                    this@KeyContactsManagerCompletedLayoutList.scrollView.post { itemView.requestFocus() }
                }
            })
        } else {
            this.pnlParent.addView(itemView)
        }

        this.updateItemView(position, itemView, item)
    }

    /**
     * Picks one of three modes for the row: trailing add panel, trailing edit fields, or read-only
     * text with a delete icon. It then sets the check mark, the text, the index tags, fresh text
     * watchers and the button handler.
     */
    private fun updateItemView (position: Int, itemView: View, item: KeyContactModel, isAnimated: Boolean = false) {
        val editContactName = itemView.findViewById<EditText>(R.id.editContactName)
        val editContactDetails = itemView.findViewById<EditText>(R.id.editContactDetails)
        val txtContactName = itemView.findViewById<TextView>(R.id.txtContactName)
        val txtContactDetails = itemView.findViewById<TextView>(R.id.txtContactDetails)
        val btnGoContactsOrDelete = itemView.findViewById<View>(R.id.btnGoContactsOrDelete)
        val imgGoContacts = itemView.findViewById<ImageView>(R.id.imgGoContacts)
        val imgDelete = itemView.findViewById<ImageView>(R.id.imgDelete)
        val pnlAddContainer = itemView.findViewById<View>(R.id.pnlAddContainer)
        val pnlContact = itemView.findViewById<View>(R.id.pnlContact)
        val viewCheck = itemView.findViewById<View>(R.id.viewCheck)
        val imgTick = itemView.findViewById<View>(R.id.imgTick)

        // The last index is the trailing row unless isAddingTwoItems is set.
        if (position == this.allItems.size - 1 && !this.isAddingTwoItems) {
            if (this.isAddingItem) {
                pnlContact.setBackgroundResource(0)
                pnlContact.visibility = View.VISIBLE
                pnlAddContainer.visibility = View.GONE

                txtContactName.visibility = View.GONE
                editContactName.visibility = View.VISIBLE

                txtContactDetails.visibility = View.GONE
                editContactDetails.visibility = View.VISIBLE

                imgGoContacts.visibility = View.VISIBLE
                imgDelete.visibility = View.GONE

                if (this.isKeyboardRequestNeeded) {
                    KeyboardUtil.showKeyboard(editContactName)
                }
            } else {
                // Closed trailing row: only the add panel shows, and pnlContact is hidden whatever
                // its contents.
                pnlContact.visibility = View.GONE
                pnlAddContainer.visibility = View.VISIBLE
            }
        } else {
            // Rows that are not the trailing row show read-only text views on the container
            // background.
            pnlContact.setBackgroundResource(this.backgroundContainer)
            pnlContact.visibility = View.VISIBLE
            pnlAddContainer.visibility = View.GONE

            txtContactName.visibility = View.VISIBLE
            editContactName.visibility = View.GONE

            txtContactDetails.visibility = View.VISIBLE
            editContactDetails.visibility = View.GONE

            imgGoContacts.visibility = View.GONE

            // With exactly one real contact plus the trailing row, that contact gets no delete
            // icon; for example, size 2 and position 0 hides it, and size 3 and position 0 shows
            // it.
            if (this.allItems.size == 2 && position == this.allItems.size - 2 && !this.isAddingTwoItems) {
                imgDelete.visibility = View.GONE
            } else {
                imgDelete.visibility = View.VISIBLE
            }
        }

        // The check mark follows item.is_checked through BooleanUtil.toBoolean: selected
        // background with the tick shown, or idle background with the tick hidden.
        if (BooleanUtil.toBoolean(item.is_checked)) {
            viewCheck.setBackgroundResource(this.backgroundCheckSelected)
            imgTick.visibility = View.VISIBLE
        } else {
            viewCheck.setBackgroundResource(this.backgroundCheckIdle)
            imgTick.visibility = View.GONE
        }

        // Text goes only to the widgets now visible; setText on an edit field fires the watchers
        // attached by the previous render, still under the old tags.
        if (editContactName.visibility == View.VISIBLE) {
            editContactName.setText(item.key_contact_title)
            editContactDetails.setText(item.key_contact_info)
        } else {
            txtContactName.text = item.key_contact_title
            txtContactDetails.text = item.key_contact_info
        }

        // The tags are refreshed on every render, so after a re-render the handlers always act on
        // the current index.
        btnGoContactsOrDelete.tag = position
        editContactName.tag = position
        editContactDetails.tag = position

        // The new watchers are added after the setText calls above, so the text set in this render
        // is never seen by them.
        ReflectionTextWatcher.removeAll(editContactName)
        ReflectionTextWatcher.removeAll(editContactDetails)
        editContactName.addTextChangedListener(this.onTitleTextChange(editContactName))
        editContactDetails.addTextChangedListener(this.onDescriptionChange(editContactDetails))

        // The button tag set above decides whether a click adds or deletes.
        btnGoContactsOrDelete.setOnClickListener(this.btnAddOrDeleteClick())
    }

    /**
     * The row's watchers are cleared before the collapse starts, so text events during the
     * animation do not reach a model through this row.
     */
    private fun deleteItemView (position: Int, listener: Animation.AnimationListener) {
        val v = this.pnlParent.getChildAt(position)

        val editContactName = v.findViewById<EditText>(R.id.editContactName)
        val editContactDetails = v.findViewById<EditText>(R.id.editContactDetails)

        ReflectionTextWatcher.removeAll(editContactName)
        ReflectionTextWatcher.removeAll(editContactDetails)

        AnimationUtil.collapse(v, listener)
    }

    /**
     * On the last index the click is passed to the listener as an add request; on any other index
     * the row is deleted.
     */
    private fun btnAddOrDeleteClick (): View.OnClickListener {
        return View.OnClickListener {
            // Row tags are stale while a collapse is running, so clicks wait until it ends.
            if (this@KeyContactsManagerCompletedLayoutList.isCollapsingItem) { return@OnClickListener }
            val idx = it.tag as Int

            if (idx == this@KeyContactsManagerCompletedLayoutList.allItems.size - 1) {
                this@KeyContactsManagerCompletedLayoutList.listener.addContactClick(idx)
            } else {
                this@KeyContactsManagerCompletedLayoutList.deleteItem(idx)
            }
        }
    }

    /**
     * Writes the user's typing into key_contact_title of the model at the field's tag index.
     */
    private fun onTitleTextChange (editContactName: EditText): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged (text: Editable) {
                // A null tag means the row has not been rendered yet; a tag at or past
                // allItems.size, such as 3 when the size is 3, detaches this watcher for good.
                if (editContactName.tag == null) { return }
                val idx = editContactName.tag as Int

                if (idx > this@KeyContactsManagerCompletedLayoutList.allItems.size - 1 || idx < 0) {
                    editContactName.removeTextChangedListener(this)
                    return
                }

                if (this@KeyContactsManagerCompletedLayoutList.isDeletingItem) { return }

                val model = this@KeyContactsManagerCompletedLayoutList.allItems[idx]

                // A change on an unfocused field is not stored: the field is reset to the model's
                // title, with the watcher detached during the reset so it does not call itself
                // again.
                if (!editContactName.isFocused) {
                    editContactName.removeTextChangedListener(this)
                    model.key_contact_title = this@KeyContactsManagerCompletedLayoutList.allItems[idx].key_contact_title
                    editContactName.setText(model.key_contact_title)
                    editContactName.addTextChangedListener(this)
                    return
                }

                model.key_contact_title = editContactName.text.toString()

                // Only the trailing row reports to the listener, and it passes the length of this
                // field alone.
                if (idx == this@KeyContactsManagerCompletedLayoutList.allItems.size - 1) {
                    this@KeyContactsManagerCompletedLayoutList.listener.onLastItemStatusChange(text.length)
                }
            }

            override fun beforeTextChanged (text: CharSequence, start: Int, count: Int, after: Int) { }

            override fun onTextChanged (text: CharSequence, start: Int, before: Int, count: Int) { }
        }
    }

    /**
     * Works like the title watcher, but reads and writes key_contact_info.
     */
    private fun onDescriptionChange (editContactDetails: EditText): TextWatcher {
        return object : TextWatcher {
            override fun afterTextChanged (text: Editable) {
                if (editContactDetails.tag == null) { return }
                val idx = editContactDetails.tag as Int

                if (idx > this@KeyContactsManagerCompletedLayoutList.allItems.size - 1 || idx < 0) {
                    editContactDetails.removeTextChangedListener(this)
                    return
                }

                if (this@KeyContactsManagerCompletedLayoutList.isDeletingItem) { return }

                val model = this@KeyContactsManagerCompletedLayoutList.allItems[idx]

                // A change made without focus is reverted to the stored info, with this watcher
                // removed while setText runs.
                if (!editContactDetails.isFocused) {
                    editContactDetails.removeTextChangedListener(this)
                    model.key_contact_info = this@KeyContactsManagerCompletedLayoutList.allItems[idx].key_contact_info
                    editContactDetails.setText(model.key_contact_info)
                    editContactDetails.addTextChangedListener(this)
                    return
                }

                // Reached only with a valid index, no re-render in progress and the field focused.
                model.key_contact_info = editContactDetails.text.toString()

                // The reported length is this field's text length, not the title's, so both
                // watchers of the trailing row report their own field's length.
                if (idx == this@KeyContactsManagerCompletedLayoutList.allItems.size - 1) {
                    this@KeyContactsManagerCompletedLayoutList.listener.onLastItemStatusChange(text.length)
                }
            }

            override fun beforeTextChanged (text: CharSequence, start: Int, count: Int, after: Int) { }

            override fun onTextChanged (text: CharSequence, start: Int, before: Int, count: Int) { }
        }
    }
}
