/*
 * Keeps document URL rows in a LinearLayout aligned with a list of document models, with row i
 * editing allItems[i].document_url. It uses the same cycle as the assignments list: rows are
 * created for the initial models, appended with animation by addItem, and deleted after a
 * collapse. Each of these steps is followed by a re-render that makes the last row the only
 * editable, undeletable one and rewrites every row's index tag. Here the hint is set once at
 * inflation and does not change with position.
 */
package com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView
import com.ralsaro.journeyapp.Interfaces.KnowledgeRequirementAddGoalAdapterListener
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementsDocumentModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.ReflectionTextWatcher
import com.ralsaro.journeyapp.Utils.StringUtil

class KnowledgeRequirementContentTrainingLayoutList(
    val activity: Activity,
    val pnlParent: LinearLayout,
    val allItems: ArrayList<KnowledgeRequirementsDocumentModel>,
    val lang: String,
    val listener: KnowledgeRequirementAddGoalAdapterListener,
    val scrollView: NestedScrollView
) {
    /**
     * Raised around the delete re-render; while it is true, watchers ignore text changes.
     */
    var isDeletingItem = false

    /**
     * The list is already full, so rows receive their final last-row and tag state on the first
     * render.
     */
    init {
        val allItemsCount = allItems.size
        if (allItemsCount > 0) {
            for (i in 0 until allItemsCount) {
                val item = allItems[i]
                addItemView(i, item, false)
            }
        }
    }

    /**
     * Rows before the new one are refreshed because the old last row now needs a delete icon and
     * TYPE_NULL. With one row, lastItemIndex is 0 and the loop is skipped.
     */
    fun addItem(item: KnowledgeRequirementsDocumentModel, isAnimated: Boolean = true) {
        allItems.add(item)
        addItemView(allItems.size - 1, item, isAnimated)
        val lastItemIndex = pnlParent.childCount - 1
        if (lastItemIndex > 0) {
            for (i in 0 until lastItemIndex) {
                val view = pnlParent.getChildAt(i)
                updateItemView(i, view, allItems[i])
            }
        }
    }

    private fun deleteItem(position: Int) {
        // The model entry and the view are both removed when the collapse ends, at the row's
        // index at that time.
        val view = pnlParent.getChildAt(position)
        deleteItemView(position, object: Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                // This is set before setText in the re-render fires each row's old watcher with
                // its stale tag. Without it, a moved row would be rewritten with the URL at its
                // former index.
                isDeletingItem = true
                val index = pnlParent.indexOfChild(view)
                allItems.removeAt(index)
                pnlParent.removeViewAt(index)
                listener.onItemDeleted()
                // Example: deleting row 1 of three leaves two rows tagged 0 and 1. Row 1 then
                // hides its delete icon and becomes the only typeable field.
                val count = pnlParent.childCount
                if (count > 0) {
                    for (i in 0 until count) {
                        val view = pnlParent.getChildAt(i)
                        updateItemView(i, view, allItems[i])
                    }
                }
                isDeletingItem = false
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
    }

    /**
     * The field's watchers are cleared before the collapse, so the disappearing row does not write
     * to its model.
     */
    private fun deleteItemView(position: Int, listener: Animation.AnimationListener) {
        val view = pnlParent.getChildAt(position)
        val edit = view.findViewById<EditText>(R.id.editTitle)
        ReflectionTextWatcher.removeAll(edit)
        AnimationUtil.collapse(view, listener)
    }

    /**
     * An animated row starts as GONE, expands inside scrollView, and takes focus in a post once
     * the expansion ends.
     */
    private fun addItemView(position: Int, item: KnowledgeRequirementsDocumentModel, isAnimated: Boolean) {
        val itemView = LayoutInflater.from(activity).inflate(R.layout.item_of_knowledge_requirement_training_list, null)
        val edit = itemView.findViewById<EditText>(R.id.editTitle)
        edit.hint = StringUtil.getStringForLanguage(activity, lang, R.string.KnowledgeRequirementManagerContentTrainingHint)
        if (isAnimated) {
            itemView.visibility = View.GONE
            pnlParent.addView(itemView)
            AnimationUtil.expand(itemView, scrollView, object: Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {

                }

                override fun onAnimationEnd(animation: Animation?) {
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
     * Text comes from the model, while the delete icon and input type depend on whether the row is
     * last. The index is stored as the tag on both the field and the icon for later callbacks.
     */
    private fun updateItemView(position: Int, itemView: View, item: KnowledgeRequirementsDocumentModel) {
        val edit = itemView.findViewById<EditText>(R.id.editTitle)
        val imgDelete = itemView.findViewById<ImageView>(R.id.imgDelete)
        edit.setText(item.document_url)
        if (position == allItems.size - 1 || allItems.size == 1) {
            imgDelete.visibility = View.GONE
        } else {
            imgDelete.visibility = View.VISIBLE
        }
        if (position == allItems.size - 1) {
            edit.inputType = EditorInfo.TYPE_CLASS_TEXT
        } else {
            edit.inputType = EditorInfo.TYPE_NULL
        }

        edit.tag = position
        imgDelete.tag = position
        // This is called after setText, so the previous render's watchers have already seen that
        // text.
        ReflectionTextWatcher.removeAll(edit)
        edit.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }



            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Looks up the model by the tag at change time, which each re-render keeps equal to
            // the row's current index.
            override fun afterTextChanged(s: Editable) {
                var tag = edit.tag
                if (tag == null) {
                    return
                }
                tag = tag as Int
                // Out-of-range tags belong to rows whose model is gone, so the watcher removes
                // itself.
                if (tag > allItems.size - 1 || tag < 0) {
                    edit.removeTextChangedListener(this)
                } else {
                    if (isDeletingItem) {
                        return
                    }
                    val model = allItems[tag]
                    if (!edit.isFocused) {
                        // Changes not typed by the user are reverted to the stored URL
                        edit.removeTextChangedListener(this)
                        model.document_url = allItems[tag].document_url
                        edit.setText(model.document_url)
                        edit.addTextChangedListener(this)
                    } else {
                        // Typing saves the URL. The last row also reports the text length, for
                        // example 12 for a 12-character URL.
                        model.document_url = edit.text.toString()
                        if (tag == allItems.size - 1) {
                            listener.onItemStatusChange(s.length)
                        }
                    }
                }
            }
        })

        // Deletes whatever index the tag holds at click time; re-renders keep that index current.
        imgDelete.setOnClickListener {
            val deleteTag = it.tag as Int
            deleteItem(deleteTag)
        }
    }
}
