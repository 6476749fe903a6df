/*
 * Runs a full-screen demo: tapping any of three buttons blocks touch input, blurs the screen
 * behind a panel and plays a Lottie animation at double speed. The button's tag decides the blur
 * tint. An animator listener replays the animation once. After the second run it waits a second,
 * re-enables input and relaunches this same activity, so every demo starts from fresh state. The
 * animation view gets negative side margins in onCreate so it spreads past the screen edges in
 * portrait.
 */
package com.ralsaro.journeyapp.UI.Activity.Admin

import android.animation.Animator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.DimensionUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil

import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur

class AnimationConfettiTestActivity : AppCompatActivity() {

    private lateinit var btnAnimationSampleChecklist : TextView
    private lateinit var btnAnimationSampleLight : TextView
    private lateinit var btnAnimationSampleDark : TextView

    private lateinit var animationView : LottieAnimationView
    private lateinit var pnlAnimation : RelativeLayout

    /**
     * Starts at 1 rather than 0 because the listener compares it with 2 at the end of a play. The
     * first end bumps it to 2 and replays, and the second end triggers the restart. It is never
     * reset because the restart creates a new instance.
     */
    private var animationPlayedCount = 1
    /**
     * Holds the delayed restart posted after the second play, which onDestroy clears.
     */
    private val handler = Handler()

    // BLUR PROPS
    private lateinit var blurView : BlurView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_animation_test_confetti)

        window.setBackgroundDrawableResource(R.drawable.background_manager_new_hire)

        btnAnimationSampleChecklist = findViewById(R.id.btnAnimationSampleChecklist)
        btnAnimationSampleLight = findViewById(R.id.btnAnimationSampleLight)
        btnAnimationSampleDark = findViewById(R.id.btnAnimationSampleDark)

        animationView = findViewById(R.id.animationView)
        pnlAnimation = findViewById(R.id.pnlAnimation)

        blurView = findViewById(R.id.blurView)

        // ADD ON CLICK
        btnAnimationSampleChecklist.setOnClickListener(onBtnSampleClick())
        btnAnimationSampleLight.setOnClickListener(onBtnSampleClick())
        btnAnimationSampleDark.setOnClickListener(onBtnSampleClick())

        // TYPE OF ANIMATION
        btnAnimationSampleChecklist.tag = 1
        // Tags are read only at click time, so setting them after the listeners is fine. Tag 1
        // matches no branch in showBlur, so the checklist button blurs without setting an overlay
        // color.
        btnAnimationSampleLight.tag = 2
        btnAnimationSampleDark.tag = 3

        // Stays hidden until a button is clicked.
        pnlAnimation.visibility = View.GONE

        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The interaction disabled on click is only re-enabled here, one second after the
                // second play ends.
                if (animationPlayedCount == 2) {
                    handler.postDelayed({
                            GeneralUtil.enableInteraction(window)

                            // Relaunching the activity and finishing this one is what resets the
                            // panel, the blur and the play count.
                            startActivity(Intent(this@AnimationConfettiTestActivity, AnimationConfettiTestActivity::class.java))
                            finish()
                        }, 1000)
                }
                else {
                    animationPlayedCount += 1
                    animationView.playAnimation()
                }
            }
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })

        // ANIMATION SIZING
        val screenWidth = DimensionUtil.getScreenWidth(this)
        val screenHeight = DimensionUtil.getScreenHeight(this)

        // For a 1080x1920 screen, (1920 - 1080) / 2 = 420 is negated to -420, pushing the view 420
        // px past each side. Integer division drops half a pixel on odd differences. In landscape
        // the value comes out positive and narrows the view instead.
        val extraRemovalLength = ((screenHeight - screenWidth) / 2) * -1

        val lp = animationView.layoutParams as ViewGroup.MarginLayoutParams
        lp.setMargins(extraRemovalLength, 0, extraRemovalLength, 0)
    }

    private fun onBtnSampleClick() = View.OnClickListener { view ->
        GeneralUtil.disableInteraction(window)

        // Every button receives an Int tag in onCreate, so this cast holds for the three buttons
        // wired here.
        val typeOfBlur = view.tag as Int
        showBlur(typeOfBlur)

        pnlAnimation.visibility = View.VISIBLE

        animationView.playAnimation()
        // Set right after playAnimation, it affects this run and the replay started by the
        // listener.
        animationView.speed = 2F
    }

    override fun onDestroy() {
        // Drops the pending restart so it cannot start a new activity after this one is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun showBlur(typeOfBlur : Int) {

        val radius = 20F

        val decorView = window.decorView
        val rootView = decorView.findViewById<View>(android.R.id.content) as ViewGroup

        // Passed below as the frame-clear drawable so the blur is drawn over the window
        // background.
        val windowBackground: Drawable = decorView.background

        when (typeOfBlur) {
            2 -> blurView.setOverlayColor(ContextCompat.getColor(this, R.color.blurLight))
            3 -> blurView.setOverlayColor(ContextCompat.getColor(this, R.color.blurDark))
        }

        // setBlurAutoUpdate(true) keeps the blur refreshing while the animation draws.
        blurView.setupWith(rootView)
            .setFrameClearDrawable(windowBackground)
            .setBlurAlgorithm(RenderScriptBlur(this))
            .setBlurRadius(radius)
            .setBlurAutoUpdate(true)
            .setHasFixedTransformationMatrix(true)
    }
}
