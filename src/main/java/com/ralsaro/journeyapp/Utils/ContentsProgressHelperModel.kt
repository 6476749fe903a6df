/*
 * Draws a horizontal progress strip from three counts: updateView sizes a completed bar and an
 * in-completed bar in proportion to the total, widens a bicycle panel to the end of the completed
 * bar, places an incomplete marker and a flag, and shows the difference of the two counts as text.
 * All widths are shares of the screen width minus side padding, fixed once in init. The count
 * label's width is only known after layout, so the first update waits on a global layout listener
 * and caches it. The panel stays hidden until updateView or showView runs.
 */
package com.ralsaro.journeyapp.Utils

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.ralsaro.journeyapp.R

class ContentsProgressHelperModel(val activity: Activity, val view: View) {

    // Element
    private val pnlContentProgress: View
    private val pnlBicycleIcon: View
    private val pnlIncompleteIcon: View
    private val pnlIncompleteCount: View
    private val pnlIncompleteCountParent: View
    private val imgFlag: ImageView
    private val progressInCompleted: View
    private val progressCompleted: View
    private val progressContent: View
    private val txtCountInCompleted: TextView

    // Constant value
    private val widthBicycleIcon: Int
    private val widthIncompleteIcon: Int
    private val widthFlagIcon: Int
    private val widthPadding: Int

    // Width settings
    private var isWaitingGlobalLayoutListener: Boolean = false
    /**
     * Measured width of the count label; 0 means not measured yet.
     */
    private var widthIncompleteCount: Int = 0
    private val widthScreen: Int
    private val widthProgressBackground: Int
    private val widthMarginIncomplete: Int

    // Initialize
    init {

        pnlContentProgress = view.findViewById(R.id.pnlContentProgress)
        pnlBicycleIcon = view.findViewById(R.id.pnlBicycleIcon)
        pnlIncompleteIcon = view.findViewById(R.id.pnlIncompleteIcon)
        imgFlag = view.findViewById(R.id.imgContentProgressFlag)
        progressInCompleted = view.findViewById(R.id.progressInCompleted)
        progressCompleted = view.findViewById(R.id.progressCompleted)
        progressContent = view.findViewById(R.id.progressContent)
        pnlIncompleteCount = view.findViewById(R.id.pnlIncompleteCount)
        pnlIncompleteCountParent = view.findViewById(R.id.pnlIncompleteCountParent)
        txtCountInCompleted = view.findViewById(R.id.txtCountInCompleted)

        widthBicycleIcon = activity.resources.getDimension(R.dimen.content_progress_bicycle_width).toInt()
        widthIncompleteIcon = activity.resources.getDimension(R.dimen.content_progress_incomplete_width).toInt()
        widthFlagIcon = activity.resources.getDimension(R.dimen.content_progress_padding_left_right).toInt() * 2
        widthPadding = activity.resources.getDimension(R.dimen.content_progress_padding_left_right).toInt() * 2

        widthScreen = DimensionUtil.getScreenWidth(activity)
        // Full bar width in pixels; every bar width in updateView is a share of this.
        widthProgressBackground = widthScreen - widthPadding
        widthMarginIncomplete = DimensionUtil.DptoPx(activity, 5).toInt()

        // Hide
        pnlContentProgress.visibility = View.GONE
    }

    fun updateView(countCompleted: Int, countInCompleted: Int, countTotal: Int) {

        // Show UI
        pnlContentProgress.visibility = View.VISIBLE

        // Width per tile
        val widthPerTile = widthProgressBackground.toFloat() / countTotal.toFloat()

        // With 100 px per tile, 5 in-completed and 3 completed give bars of 500 px and 300 px;
        // toInt truncates any fraction.
        var widthIncompleteBar = widthPerTile * countInCompleted.toFloat()
        var widthCompletedBar = widthPerTile * countCompleted.toFloat()

        progressInCompleted.layoutParams.width = widthIncompleteBar.toInt()
        progressCompleted.layoutParams.width = widthCompletedBar.toInt()
        progressContent.layoutParams.width = widthProgressBackground
        progressInCompleted.requestLayout()
        progressCompleted.requestLayout()

        // Update Bicycle Icon width
        if (widthCompletedBar < widthBicycleIcon.toFloat()) {
            widthCompletedBar = widthBicycleIcon.toFloat()
        }
        pnlBicycleIcon.layoutParams.width = widthCompletedBar.toInt()
        pnlBicycleIcon.requestLayout()

        // Update Incomplete Icon width
        val widthIncompleteIconParent = widthIncompleteBar + widthMarginIncomplete
        val widthIncompleteStartPosition = widthIncompleteIconParent - widthIncompleteIcon
        val maxWidthIncompletePosition = widthProgressBackground - widthFlagIcon

        // The marker's left edge sits one icon width before the in-completed bar end plus margin;
        // the marker is hidden when that edge would fall inside the completed part or the bar
        // reaches the flag area.
        if (widthIncompleteStartPosition < widthCompletedBar || widthIncompleteBar > maxWidthIncompletePosition) {
            pnlIncompleteIcon.visibility = View.GONE
        } else {
            pnlIncompleteIcon.visibility = View.VISIBLE
            pnlIncompleteIcon.layoutParams.width = widthIncompleteIconParent.toInt()
            pnlIncompleteIcon.requestLayout()
        }

        // Update Flag Icon visibility
        if (widthCompletedBar > maxWidthIncompletePosition) {
            imgFlag.visibility = View.GONE
        }

        // Update incomplete count
        if (countCompleted == countInCompleted) {
            // Hide
            pnlIncompleteCountParent.visibility = View.GONE
        } else {
            pnlIncompleteCountParent.visibility = View.VISIBLE

            // Wait until get width of incomplete count
            if (widthIncompleteCount == 0 && !isWaitingGlobalLayoutListener) {

                // Wait updating
                isWaitingGlobalLayoutListener = true

                // The label's width reads 0 until it is laid out, so the listener fires on each
                // layout pass until a non-zero width appears, then removes itself; it checks the
                // fit against the widthIncompleteBar of the call that registered it.
                pnlIncompleteCount.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {

                        widthIncompleteCount = pnlIncompleteCount.width

                        if (widthIncompleteCount > 0) {
                            pnlIncompleteCount.viewTreeObserver.removeOnGlobalLayoutListener(this)

                            // Show the count only when it fits within the incomplete bar
                            if (widthIncompleteCount <= widthIncompleteBar) {

                                pnlIncompleteCount.alpha = 1f
                                pnlIncompleteCountParent.layoutParams.width = widthIncompleteBar.toInt()
                                pnlIncompleteCountParent.requestLayout()
                            }

                            // Updated
                            isWaitingGlobalLayoutListener = false
                        }
                    }
                })
            } else if (widthIncompleteCount > 0 && widthIncompleteCount <= widthIncompleteBar) {
                pnlIncompleteCount.alpha = 1f
                pnlIncompleteCountParent.layoutParams.width = widthIncompleteBar.toInt()
                pnlIncompleteCountParent.requestLayout()
            }

            // Show UI
            val countText = " " + (countInCompleted - countCompleted)
            txtCountInCompleted.text = countText
        }
    }

    fun hideView() {
        pnlContentProgress.visibility = View.GONE
    }

    fun showView() {
        pnlContentProgress.visibility = View.VISIBLE
    }
}
