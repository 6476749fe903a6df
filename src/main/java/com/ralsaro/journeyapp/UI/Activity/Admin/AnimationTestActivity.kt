/*
 * Previews a chosen Lottie fireworks animation played by four views over a blurred panel. Three
 * selector buttons load the same raw animation into all four views, and three sample buttons read
 * the play count, tint the blur and start the views at staggered delays. Each view replays itself
 * when it ends until the shared counter reaches the total, but only animationView2's listener
 * advances that counter, so its rounds set the pace for all four. When the total is reached, all
 * views are hidden and, one second later, the activity relaunches itself. That relaunch is the
 * only path that starts over with a zero count.
 */
package com.ralsaro.journeyapp.UI.Activity.Admin

import android.animation.Animator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Utils.GeneralUtil
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur

class AnimationTestActivity : AppCompatActivity() {
    private lateinit var animationView2: LottieAnimationView
    private lateinit var animationView3: LottieAnimationView
    private lateinit var animationView4: LottieAnimationView
    private lateinit var animationView: LottieAnimationView

    private lateinit var btnAnimationSampleChecklist: TextView
    private lateinit var btnAnimationSampleLight: TextView
    private lateinit var btnAnimationSampleDark: TextView
    private lateinit var pnlAnimation: RelativeLayout

    private lateinit var blurView: BlurView
    private lateinit var editTotalPayCount: EditText

    private lateinit var btnAnimOne: Button
    private lateinit var btnAnimTwo: Button
    private lateinit var btnAnimThree: Button
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread creating the
     * activity. All staggered starts and the delayed relaunch run there.
     */
    private val handler = Handler()
    /**
     * Default number of rounds. A sample click replaces it with the value typed in
     * editTotalPayCount.
     */
    private var totalAnimationPlayCount = 2
    /**
     * Incremented only in animationView2's end listener and never reset in this class. A new
     * activity instance starts again at 0.
     */
    private var animationPlayedCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_animation_test)

        window.setBackgroundDrawableResource(R.drawable.background_manager_new_hire)

        btnAnimationSampleChecklist = findViewById(R.id.btnAnimationSampleChecklist)
        btnAnimationSampleLight = findViewById(R.id.btnAnimationSampleLight)
        btnAnimationSampleDark = findViewById(R.id.btnAnimationSampleDark)

        animationView = findViewById(R.id.animationView)
        animationView2 = findViewById(R.id.animationView2)
        animationView3 = findViewById(R.id.animationView3)
        animationView4 = findViewById(R.id.animationView4)

        pnlAnimation = findViewById(R.id.pnlAnimation)

        blurView = findViewById(R.id.blurView)
        editTotalPayCount = findViewById(R.id.editTotalPayCount)

        btnAnimOne = findViewById(R.id.btnAnimOne)
        btnAnimTwo = findViewById(R.id.btnAnimTwo)
        btnAnimThree = findViewById(R.id.btnAnimThree)

        btnAnimationSampleChecklist.setOnClickListener(onBtnSampleClick())
        btnAnimationSampleLight.setOnClickListener(onBtnSampleClick())
        btnAnimationSampleDark.setOnClickListener(onBtnSampleClick())

        btnAnimOne.setOnClickListener(onAnimSelectButtonClick())
        btnAnimTwo.setOnClickListener(onAnimSelectButtonClick())
        btnAnimThree.setOnClickListener(onAnimSelectButtonClick())

        // Each group shares one listener factory, and these tags tell the buttons apart. The
        // listeners cast the tag back to Int, so a tag of any other type would throw
        // ClassCastException.
        btnAnimOne.tag = 1
        btnAnimTwo.tag = 2
        btnAnimThree.tag = 3

        // showBlur maps these to the overlay tint: 2 is light, 3 is dark, and 1 sets no tint.
        btnAnimationSampleChecklist.tag = 1
        btnAnimationSampleLight.tag = 2
        btnAnimationSampleDark.tag = 3

        // Starts with the first selector highlighted. onAnimSelectButtonClick keeps exactly one of
        // the three selected afterwards.
        btnAnimOne.isSelected = true;

        // Hidden until a sample button is clicked.
        pnlAnimation.visibility = View.GONE

        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // This view only reads the counter. It keeps looping until animationView2 has
                // counted enough rounds, then hides itself on its next end.
                if (animationPlayedCount >= totalAnimationPlayCount) {
                    animationView.visibility = View.GONE
                    return
                }
                animationView.playAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        // animationView2 counts the played rounds and restarts the screen once all are done
        animationView2.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // With the default total of 2, the first end raises the count to 1 and replays.
                // The second end raises it to 2, which hides all views and schedules the relaunch.
                animationPlayedCount++
                if (animationPlayedCount >= totalAnimationPlayCount) {
                    animationView.visibility = View.GONE
                    animationView2.visibility = View.GONE
                    animationView3.visibility = View.GONE
                    animationView4.visibility = View.GONE

                    // After 1000 ms, GeneralUtil.enableInteraction is called on the window and a
                    // fresh instance of this activity replaces the current one.
                    handler.postDelayed({
                        GeneralUtil.enableInteraction(window)
                        startActivity(Intent(this@AnimationTestActivity, AnimationTestActivity::class.java))
                        finish()
                    }, 1000)
                    return
                }
                animationView2.playAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        animationView3.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Same rule as animationView: it loops until the counter kept by animationView2
                // reaches the total.
                if (animationPlayedCount >= totalAnimationPlayCount) {
                    animationView3.visibility = View.GONE
                    return
                }
                animationView3.playAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        animationView4.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (animationPlayedCount >= totalAnimationPlayCount) {
                    animationView4.visibility = View.GONE
                    return
                }
                animationView4.playAnimation()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    private fun onBtnSampleClick(): View.OnClickListener {
        return View.OnClickListener {
            // An empty field keeps the previous total. Integer.parseInt throws
            // NumberFormatException for text that is not a valid int, such as a lone minus sign or
            // a number beyond the int range.
            if (editTotalPayCount.text.toString().isNotEmpty()) {
                totalAnimationPlayCount = Integer.parseInt(editTotalPayCount.text.toString())
            }
            GeneralUtil.disableInteraction(window)
            // The clicked view's tag selects the blur tint.
            showBlur(it.tag as Int)
            pnlAnimation.visibility = View.VISIBLE
            // Start offsets are 0 ms here, then 200 ms for animationView3, 350 ms for
            // animationView4 and 500 ms for animationView2.
            animationView.playAnimation()
            handler.postDelayed({
                animationView2.playAnimation()
            }, 500)
            handler.postDelayed({
                animationView3.playAnimation()
            }, 200)
            handler.postDelayed({
                animationView4.playAnimation()
            }, 350)
        }
    }

    private fun onAnimSelectButtonClick(): View.OnClickListener = View.OnClickListener {

        // Tag 1 loads sample_fireworks_one, tag 2 loads sample_fireworks_three and tag 3 loads
        // sample_fireworks_two. Any other tag changes nothing.
        val id: Int = it.tag as Int

        if (id == 1) {
            animationView.setAnimation(R.raw.sample_fireworks_one)
            animationView2.setAnimation(R.raw.sample_fireworks_one)
            animationView3.setAnimation(R.raw.sample_fireworks_one)
            animationView4.setAnimation(R.raw.sample_fireworks_one)
            btnAnimOne.isSelected = true
            btnAnimTwo.isSelected = false
            btnAnimThree.isSelected = false
        }
        if (id == 2) {
            animationView.setAnimation(R.raw.sample_fireworks_three)
            animationView2.setAnimation(R.raw.sample_fireworks_three)
            animationView3.setAnimation(R.raw.sample_fireworks_three)
            animationView4.setAnimation(R.raw.sample_fireworks_three)
            btnAnimOne.isSelected = false
            btnAnimTwo.isSelected = true
            btnAnimThree.isSelected = false
        }
        if (id == 3) {
            animationView.setAnimation(R.raw.sample_fireworks_two)
            animationView2.setAnimation(R.raw.sample_fireworks_two)
            animationView3.setAnimation(R.raw.sample_fireworks_two)
            animationView4.setAnimation(R.raw.sample_fireworks_two)
            btnAnimOne.isSelected = false
            btnAnimTwo.isSelected = false
            btnAnimThree.isSelected = true
        }
    }

    override fun onDestroy() {
        // Drops every pending delayed start and the pending relaunch, so none of them run after
        // the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun showBlur(type: Int) {
        val decorView: View = window.decorView
        // The blur samples the activity's content root, which sits beneath the panel.
        val rootView = decorView.findViewById<View>(android.R.id.content) as ViewGroup
        val windowBackground: Drawable = decorView.background

        // Type 1 matches neither branch, so the overlay color the BlurView already has stays in
        // place.
        when (type) {
            2 -> {
                blurView.setOverlayColor(ContextCompat.getColor(this, R.color.blurLight))
            }
            3 -> {
                blurView.setOverlayColor(ContextCompat.getColor(this, R.color.blurDark))
            }
        }

        // RenderScriptBlur with radius 20. Auto update re-blurs as the content beneath changes,
        // and the window background fills transparent areas first. This setup runs again on every
        // sample click.
        blurView.setupWith(rootView).setFrameClearDrawable(windowBackground)
            .setBlurAlgorithm(RenderScriptBlur(this)).setBlurRadius(20f).setBlurAutoUpdate(true)
            .setHasFixedTransformationMatrix(true)
    }
}
