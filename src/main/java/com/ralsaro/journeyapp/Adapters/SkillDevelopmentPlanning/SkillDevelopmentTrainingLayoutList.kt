/*
 * Keeps a vertical LinearLayout of inflated rows in step with a list of
 * KnowledgeRequirementsDocumentModel, where each row's EditText edits one item's document_url. The
 * constructor adds one row per existing item without animation. addItem appends to the list,
 * expands the new row and rebinds every earlier row. Tapping a row's delete icon removes the model
 * at once but removes the view only after the collapse animation ends, then rebinds the remaining
 * rows. Each row is tagged with its index, textListeners holds one watcher per row in child order,
 * and two flags guard text writes and delete clicks while a removal is in progress.
 */
package com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning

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
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementsDocumentModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class SkillDevelopmentTrainingLayoutList
    (val activity: Activity, val pnlParent: LinearLayout, val allItems: ArrayList<KnowledgeRequirementsDocumentModel>, val lang: String, val listener: KnowledgeRequirementAddGoalAdapterListener, val scrollView: NestedScrollView) {
    // Entry i belongs to the row at child index i; updateItemView adds a watcher only when its
    // position is past the end of this list, so rebinding a row never attaches a second watcher.
    var textListeners = ArrayList<TextWatcher>()
    var isDeletingItem = false
    // Stays true from the start of deleteItem until the collapse ends, so the click handler drops
    // further deletes that would use stale indices.
    private var isCollapsingItem = false

    init {
        val count = allItems.size
        if (count > 0) {
            for (i in 0 until count) {
                addItemView(i, allItems[i], false)
            }
        }
    }

    private fun addItemView(position: Int, item: KnowledgeRequirementsDocumentModel, isAnimated: Boolean) {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_of_skill_development_training_layout_list, null)

        val editText = itemView.findViewById<EditText>(R.id.editTitle)
        editText.hint = StringUtil.getStringForLanguage(activity, lang, R.string.KnowledgeRequirementManagerAddHintGeneral)

        // An animated row starts GONE and is expanded; focus is requested through scrollView.post
        // once the expansion finishes.
        if (isAnimated) {
            itemView.visibility = View.GONE
            pnlParent.addView(itemView)

            AnimationUtil.expand(itemView, scrollView, object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    scrollView.post { itemView.requestFocus() }
                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
        } else {
            pnlParent.addView(itemView)
        }

        // Binding runs right after the view is added, so the text and tags are already set while
        // the expand animation plays.
        updateItemView(position, itemView, item)
    }

    private fun updateItemView(position: Int, item: View, data: KnowledgeRequirementsDocumentModel) {
        val editText = item.findViewById<EditText>(R.id.editTitle)
        val imgDelete = item.findViewById<ImageView>(R.id.imgDelete)
        editText.setText(data.document_url)

        // With three items, positions 0 and 1 show the delete icon and position 2 hides it, so the
        // trailing row cannot be deleted.
        if (position == allItems.size - 1 || allItems.size == 1) {
            //last or only item
            imgDelete.visibility = View.GONE
        } else {
            imgDelete.visibility = View.VISIBLE
        }

        val textWatcher = onTitleTextChange(editText)
        // With two watchers stored, position 2 gets a new one, while positions 0 and 1 keep theirs
        // and the watcher just built is dropped.
        if (position > textListeners.size - 1) {
            editText.addTextChangedListener(textWatcher)
            textListeners.add(textWatcher)
        }

        // Both the watcher and the click handler read these tags, so they are rewritten on every
        // rebind to follow index shifts.
        editText.tag = position
        imgDelete.tag = position

        imgDelete.setOnClickListener(imgDeleteClick())
    }

    fun addItem(item: KnowledgeRequirementsDocumentModel) {
        allItems.add(item)

        addItemView(allItems.size - 1, item, true)

        // The minus one skips the new row, which addItemView has already bound; rebinding the
        // earlier rows lets the previous last row show its delete icon.
        val childCount = pnlParent.childCount - 1
        if (childCount > 0) {
            for (i in 0 until childCount) {
                val childAt = pnlParent.getChildAt(i)
                updateItemView(i, childAt, allItems[i])
            }
        }
    }

    private fun deleteItem(position: Int) {
        // Until the animation ends, the views after position sit one child index ahead of their
        // items in allItems.
        allItems.removeAt(position)
        isCollapsingItem = true

        deleteItemView(position, object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {
                // Rebinding calls setText on every row, so this flag stops the watchers from
                // writing those texts back into the models.
                isDeletingItem = true

                // The captured position is still valid here because isCollapsingItem blocks any
                // other delete until this point.
                pnlParent.removeViewAt(position)
                listener.onItemDeleted()

                val childCount = pnlParent.childCount
                if (childCount > 0) {
                    for (i in 0 until childCount) {
                        val child = pnlParent.getChildAt(i)
                        updateItemView(i, child, allItems[i])
                    }
                }

                isDeletingItem = false
                isCollapsingItem = false
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
    }

    private fun deleteItemView(position: Int, listener: Animation.AnimationListener) {
        //clear up listeners
        for (i in textListeners.indices) {
            // Every watcher is detached before the list shrinks, then reattached with an index
            // shift that skips the collapsing row. For example, deleting position 1 of three rows
            // puts watchers 0 and 2 back on children 0 and 2.
            val item = pnlParent.getChildAt(i)
            val editText = item.findViewById<EditText>(R.id.editTitle)
            editText.removeTextChangedListener(textListeners[i])
        }
        textListeners.removeAt(position)

        val item = pnlParent.getChildAt(position)
        AnimationUtil.collapse(item, listener)

        //reassign listeners
        for (i in textListeners.indices) {
            val item1 = pnlParent.getChildAt(if (i < position) i else i + 1)
            val editText = item1.findViewById<EditText>(R.id.editTitle)
            editText.addTextChangedListener(textListeners[i])
        }
    }

    private fun onTitleTextChange(editTitle: EditText): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                if (editTitle.tag != null) {
                    val position = editTitle.tag as Int
                    // A watcher whose tag is outside allItems belongs to a removed row and
                    // detaches itself.
                    if (position <= allItems.size - 1 && position >= 0) {
                        if (!isDeletingItem) {
                            val data = allItems[position]
                            //not focused: the text was changed through code, not typed by the user
                            if (!editTitle.isFocused) {
                                //remove listener
                                editTitle.removeTextChangedListener(this)

                                //set back data
                                data.document_url = allItems[position].document_url
                                // An unfocused row is forced back to the model's value; the
                                // watcher is detached around this setText so it does not fire
                                // again.
                                editTitle.setText(data.document_url)

                                //assign it back
                                editTitle.addTextChangedListener(this)

                                return
                            }

                            // A focused edit is copied into the model; only the trailing row
                            // reports its length, so typing "ab" there sends 2 to the listener.
                            data.document_url = editTitle.text.toString()

                            if (position == allItems.size - 1) {
                                //last item
                                listener.onItemStatusChange(s.length)
                            }
                        }
                    } else {
                        // out of bound item, it already deleted
                        // however it's still listening for input change
                        // --> remove it
                        editTitle.removeTextChangedListener(this)
                    }
                }
            }
        }
    }

    private fun imgDeleteClick(): View.OnClickListener {
        return View.OnClickListener { view ->
            if (isCollapsingItem) return@OnClickListener
            // The index comes from the tag set by the most recent rebind.
            val position = view.tag as Int
            deleteItem(position)
        }
    }
}
