/*
 * Wraps the close button of the given activity: the init block looks up the button, its progress
 * bar and the cross/tick image, shows them with progress 10, and wires the button to the
 * activity's back action. Callers then drive the bar through setProgress and getProgress, and call
 * animateCompleted to swap the cross for a tick and pulse the bar.
 */
package com.ralsaro.journeyapp.Utils

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.ralsaro.journeyapp.R

class CloseButtonHelper(val activity: Activity) {

    // Views and drawables
    private val progressBarClose: ProgressBar
    private val btnClose: View
    private val imgCrossTick: ImageView
    private val tickToCross: AnimatedVectorDrawable
    private val crossToTick: AnimatedVectorDrawable

    // Initialize
    init {
        // The lookups run at construction, so the helper must be created after the activity has
        // set a content view that contains these ids, or the non-null fields cannot be filled.
        btnClose = activity.findViewById(R.id.btnClose)
        progressBarClose = activity.findViewById(R.id.progressBarClose)
        imgCrossTick = activity.findViewById(R.id.imgCrossTick)
        tickToCross = activity.getDrawable(R.drawable.avd_tick_to_cross) as AnimatedVectorDrawable
        crossToTick = activity.getDrawable(R.drawable.avd_cross_to_tick) as AnimatedVectorDrawable

        // Initial settings
        btnClose.visibility = View.VISIBLE
        progressBarClose.visibility = View.VISIBLE
        progressBarClose.progress = 10

        // Set listeners
        btnClose.setOnClickListener {
            // Finish(back) activity
            activity.onBackPressed()
        }
    }

    fun animateCompleted() {

        // Cross to tick animation settings
        imgCrossTick.setImageDrawable(crossToTick)

        // Completed circle background
        progressBarClose.setBackgroundResource(R.drawable.circle_x_completed)

        // Zoom settings
        val holderX = PropertyValuesHolder.ofFloat("scaleX", 0.8f);
        val holderY = PropertyValuesHolder.ofFloat("scaleY", 0.8f);
        // Animates from the current scale to 0.8 over 500 ms; REVERSE with repeatCount 1 then
        // plays it back once, so the bar returns to its starting size after about one second.
        val animator = ObjectAnimator.ofPropertyValuesHolder(progressBarClose, holderX, holderY).apply {
            duration = 500
            repeatMode = ObjectAnimator.REVERSE
            repeatCount = 1
        }

        // Start zoom and cross to tick animation
        activity.runOnUiThread {
            crossToTick.start()
            animator.start()
        }
    }

    fun getProgress(): Int {

        return progressBarClose.progress
    }

    fun setProgress(value: Int) {

        progressBarClose.progress = value
    }
}
