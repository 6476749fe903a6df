/*
 * Keeps a horizontal list of images as child views of a LinearLayout, one child per entry in
 * allItems, in the same order. A null entry is shown as an "add image" slot instead of a picture.
 * Each child and its buttons carry their index in a view tag, and the click handlers read that tag
 * when tapped, so rewriting the tags after a deletion is enough to keep taps pointing at the right
 * entry. Adding an item expands its view, and deleting collapses the view before removing it and
 * reindexing. The isAnimating and isDeleting flags keep these animations from overlapping.
 */
package com.ralsaro.journeyapp.Adapters

import android.app.Activity
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import com.ralsaro.journeyapp.Interfaces.RequestImageRecyclerListener
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.AnimationUtil

import java.util.ArrayList

class RequestImageLayoutList(
    val activity: Activity,
    val pnlParent: LinearLayout,
    val allItems: ArrayList<Bitmap?>,
    val listener: RequestImageRecyclerListener,
    val scrollView: NestedScrollView,
    val lang: String,
    val token: String
) {

    private var isAnimating = false
    private var isDeleting = false

    /**
     * Must run once before any add, update or delete, because it creates every child view. It
     * makes sure the list ends with a null add slot. For example, [A] becomes [A, null] and two
     * children are inflated, the second showing the add panel.
     */
    fun initialize() {
        if (allItems.size == 0) {
            allItems.add(null)
        } else {
            val item = allItems[allItems.size - 1]
            if (item != null) {
                allItems.add(null)
            }
        }

        val count = allItems.size
        if (count > 0) {
            for (index in 0 until count) {
                addItemView(index, allItems[index], false)
            }
        }
    }

    private fun addItemView(position: Int, item: Bitmap?, isAnimated: Boolean) {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_of_request_image_adapter, null);
        val imageView = view.findViewById<ImageView>(R.id.imageView)
        val pnlImage = view.findViewById<View>(R.id.pnlImage)
        val pnlAddContainer = view.findViewById<View>(R.id.pnlAddContainer)
        val btnDelete = view.findViewById<View>(R.id.btnDelete)

        // Tags hold the index rather than a captured position, so updateItemView can renumber rows
        // later.
        btnDelete.tag = position
        pnlAddContainer.tag = position
        view.tag = position

        // Reads from allItems instead of the item argument. Both callers pass the entry already
        // stored at this index, so the two are the same.
        val image = allItems[position]
        if (image == null) {
            pnlImage.visibility = View.GONE
            pnlAddContainer.visibility = View.VISIBLE
        } else {
            pnlImage.visibility = View.VISIBLE
            imageView.setImageBitmap(image)
            pnlAddContainer.visibility = View.GONE
        }

        // If another expand is still running, the new view is added at once without animating.
        if (isAnimated && !isAnimating) {
            view.visibility = View.GONE
            pnlParent.addView(view)

            isAnimating = true
            // onAnimationEnd clears the flag so the next added item can animate.
            AnimationUtil.expand(view, scrollView, object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {
                }

                override fun onAnimationEnd(p0: Animation?) {
                    isAnimating = false
                }

                override fun onAnimationStart(p0: Animation?) {
                }
            })
        } else {
            pnlParent.addView(view)
        }

        imageView.setOnClickListener {
            val pos = view.tag as Int
            listener.onItemClick(view, pos)
        }
        pnlAddContainer.setOnClickListener(pnlAddContainerClick())
        btnDelete.setOnClickListener(btnDeleteClick())
    }

    /**
     * Relies on the child at this index matching the list entry at the same index.
     */
    private fun updateItemView(position: Int, item: Bitmap?) {
        val childView = pnlParent.getChildAt(position)
        val imageView = childView.findViewById<ImageView>(R.id.imageView)
        val pnlImage = childView.findViewById<View>(R.id.pnlImage)
        val pnlAddContainer = childView.findViewById<View>(R.id.pnlAddContainer)
        val btnDelete = childView.findViewById<View>(R.id.btnDelete)

        btnDelete.tag = position
        pnlAddContainer.tag = position
        childView.tag = position
        if (item == null) {
            pnlImage.visibility = View.GONE
            pnlAddContainer.visibility = View.VISIBLE
        } else {
            pnlImage.visibility = View.VISIBLE
            imageView.setImageBitmap(item)
            pnlAddContainer.visibility = View.GONE
        }
    }

    private fun deleteItemView(position: Int, listener: Animation.AnimationListener) {
        val childView = pnlParent.getChildAt(position)
        AnimationUtil.collapse(childView, listener)
    }

    private fun pnlAddContainerClick(): View.OnClickListener {
        return View.OnClickListener {
            val pos = it.tag as Int
            listener.onAddImageClick(pos)
        }
    }

    private fun btnDeleteClick(): View.OnClickListener {
        return View.OnClickListener {
            val pos = it.tag as Int
            listener.onDeleteClick(pos)
        }
    }

    /**
     * Appends to both the list and the layout, so the new view's index equals its list index.
     */
    fun addItem(item: Bitmap?) {
        allItems.add(item)
        addItemView(allItems.size - 1, item, true)
    }

    /**
     * A null position is ignored.
     */
    fun updateItem(position: Int?, item: Bitmap?) {
        if (position == null) {
            return
        }
        allItems[position] = item
        updateItemView(position, item)
    }

    /**
     * A delete requested while another collapse runs is dropped. The list entry is removed at
     * once, but the view stays until the collapse ends.
     */
    fun deleteItem(position: Int) {
        if (isDeleting) {
            return
        }
        isDeleting = true
        allItems.removeAt(position)
        deleteItemView(position, object : Animation.AnimationListener {
            override fun onAnimationRepeat(p0: Animation?) {
            }

            // Example: for list [A, B, null], deleting 0 leaves [B, null]. Child 0 is removed, and
            // the remaining two children are rebound with tags 0 and 1.
            override fun onAnimationEnd(p0: Animation?) {
                pnlParent.removeViewAt(position)
                val count = pnlParent.childCount
                if (count > 0) {
                    for (index in 0 until count) {
                        updateItemView(index, allItems[index])
                    }
                }

                isDeleting = false
                // The listener is told only after the view is gone and the indices have been
                // rewritten.
                listener.onItemDeleted()
            }

            override fun onAnimationStart(p0: Animation?) {
            }
        })
    }

}
