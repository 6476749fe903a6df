package com.ralsaro.journeyapp.UI.Activity.ContentActivities

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager.ClarifySkillInputFragment
import com.ralsaro.journeyapp.UI.Fragment.KeyContactManager.KeyContactManagerAddFragment
import com.ralsaro.journeyapp.UI.Fragment.KeyContactManagerCompleted.KeyContactManagerViewFragment
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementManagerAddGoalDetailsFragment
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementManagerAddGoalsFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentActivateNudgeFragment
import com.ralsaro.journeyapp.Utils.DimensionUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.ImageUtil
import com.ralsaro.journeyapp.Utils.KeyboardUtils
import com.ralsaro.journeyapp.Utils.SaveImageHelperModel
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

import java.io.File

abstract class BaseManagerNewHireActivity : BaseContentActivity() {

    var isKeyboardShowing = false
    /**
     * A caller sets this to make the keyboard listener ignore its next toggle.
     */
    var disableKeyboardInteractionForProgressVisibility = false
    private lateinit var imgBackground : ImageView
    private lateinit var pnlNavigation : View
    private lateinit var btnBack : View
    private lateinit var btnForward : View
    private lateinit var btnClose : View
    private lateinit var pnlProgress : View
    private lateinit var progressView : ProgressBar
    private lateinit var txtCompletion : TextView
    private lateinit var pnlDuration : View
    private lateinit var txtDuration : TextView
    private lateinit var pnlMain : View
    private lateinit var btnBug : View
    // Full Container
    private lateinit var containerFullManagerNewHireActivity : FrameLayout
    // Keyboard Logic
    private var isKeyboardOpen = false
    private var isProgressViewInitializedVisible : Boolean? = null
    // Holds the background target for the lifetime of the activity
    private var backgroundTarget : Target? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they return null and the
        // lateinit views fail.
        setContentView(R.layout.activity_base_manager_new_hire)

        imgBackground = findViewById(R.id.imgBackground)
        pnlNavigation = findViewById(R.id.pnlNavigation)
        btnBack = findViewById(R.id.btnBack)
        btnForward =findViewById(R.id.btnForward)
        btnClose = findViewById(R.id.btnClose)
        pnlProgress = findViewById(R.id.pnlProgress)
        progressView = findViewById(R.id.progressView)
        txtCompletion = findViewById(R.id.txtCompletion)
        pnlDuration = findViewById(R.id.pnlDuration)
        txtDuration = findViewById(R.id.txtDuration)
        pnlMain = findViewById(R.id.pnlMain)
        btnBug = findViewById(R.id.btnBug)
        // Full Screen
        containerFullManagerNewHireActivity = findViewById(R.id.containerFullManagerNewHireActivity)

        // Initialize the background
        initializeBackground()
        // Initialize the UI
        initializeUI()
    }

    // Load Customized/Default Background to the users device
    private fun initializeBackground() {
        val user = SaveLoadUtil.getUser(this@BaseManagerNewHireActivity)
        val customization = user.customization
        if (customization != null) {
            val imageUrl = customization.mobile_background
            val imagePath = GeneralUtil.GetImageFolderPath(imageUrl, baseContext)
            val file = File(imagePath)
            // Check if the background image exists internally to the user's device
            if (file.exists()) {
                // Get image
                val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                // decodeFile yields null for an unreadable or corrupt file, which falls through to
                // the network load instead of leaving the view empty.
                if (bitmap != null) {
                    // Set image
                    imgBackground.setImageBitmap(bitmap)
                    // Returning here skips the network load when a local copy decoded.
                    return
                }
            }
            // Load Image from Url
            val target = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    // Resize the bitmap to the device's screen size
                    val resizedBitmap = ImageUtil.resizeBitmapForBackground(bitmap, DimensionUtil.getScreenWidth(baseContext), DimensionUtil.getScreenHeight(baseContext))
                    // Set the resized image
                    imgBackground.setImageBitmap(resizedBitmap)
                    // Save the image to a file
                    val helperModel = SaveImageHelperModel(0, imageUrl)
                    ImageUtil.saveImageToFile(baseContext, helperModel, resizedBitmap, null)
                }
                // On failure the image view stays empty. The default window background is applied
                // only when there is no customization at all.
                override fun onBitmapFailed(e: Exception, errorDrawable: Drawable?) {
                }
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                }
            }
            backgroundTarget = target
            Picasso.get().load(imageUrl).into(target)
        }else {
            // Set default background on the window
            window.setBackgroundDrawableResource(R.drawable.background_manager_new_hire)
        }
    }

    private fun initializeUI() {
        // Initializes the keyboard listener
        initializeKeyboardListener()
        // These listener factories run inside super.onCreate, before a subclass's own onCreate
        // body. The factory code must not rely on state that body sets, though the returned
        // listeners may read it at click time.
        btnBack.setOnClickListener(onBackClick())
        btnForward.setOnClickListener(onForwardClick())
        btnClose.setOnClickListener(onCloseClick())
        btnBug.setOnClickListener(onBtnBugClick())
    }

    protected abstract fun onBackClick() : View.OnClickListener?
    protected abstract fun onForwardClick() : View.OnClickListener?
    protected abstract fun onCloseClick() : View.OnClickListener?

    /**
     * The value is clamped to 0..100 before both the bar and the text use it, e.g. 130 shows as
     * 100 and -5 as 0. The "{value}" placeholder in the localized string receives the clamped
     * number.
     */
    protected fun updateProgressUI(progress: Int) {
        var checkedProgress = progress
        if (checkedProgress < 0) {
            checkedProgress = 0
        }
        else if (checkedProgress > 100) {
            checkedProgress = 100
        }
        // Set the string
        val completionString = StringUtil.getStringForLanguage(this, content.getLang(), R.string.CompletionProgress)
        // Set progress bar value
        progressView.progress = checkedProgress
        // Set the text
        val progressString = completionString.replace("{value}", checkedProgress.toString())
        txtCompletion.text = progressString
    }

    fun updateDurationText(textDuration: String) {
        txtDuration.text = textDuration
    }

    fun updateDurationVisibility(isVisible: Boolean) {
        if (isVisible) {
            pnlDuration.visibility = View.VISIBLE
        }
        else {
            pnlDuration.visibility = View.GONE
        }
    }

    abstract fun goForward()

    fun updateFullFragmentContainerVisibility(isVisible: Boolean) {
        if (isVisible) {
            containerFullManagerNewHireActivity.visibility = View.VISIBLE
        }
        else {
            containerFullManagerNewHireActivity.visibility = View.GONE
        }
    }

    fun updateToolbarVisibility(isVisible: Boolean) {
        if (isVisible) {
            pnlNavigation.visibility = View.VISIBLE
        }
        else {
            pnlNavigation.visibility = View.GONE
        }
    }
    fun updateBtnBackVisibility(isVisible: Boolean) {
        if (isVisible) {
            btnBack.visibility = View.VISIBLE
        }
        else {
            btnBack.visibility = View.GONE
        }
    }
    fun updateBtnForwardVisibility(isVisible: Boolean) {
        if (isVisible) {
            btnForward.visibility = View.VISIBLE
        }
        else {
            btnForward.visibility = View.GONE
        }
    }
    fun updateBtnCloseVisibility(isVisible: Boolean) {
        if (isVisible) {
            btnClose.visibility = View.VISIBLE
        }
        else {
            btnClose.visibility = View.GONE
        }
    }

    /**
     * Alpha is reset together with visibility so the panel is fully opaque whenever it is shown.
     */
    fun updateProgressContainerVisibility(isVisible: Boolean) {
        // Only an explicit false blocks the update. Before the first keyboard toggle the value is
        // null, so calls made then still change the panel.
        if (isProgressViewInitializedVisible == false) {
            return
        }

        if (isVisible) {
            pnlProgress.alpha = 1f
            pnlProgress.visibility = View.VISIBLE
        }
        else {
            pnlProgress.alpha = 0f
            pnlProgress.visibility = View.GONE
        }
    }


    fun getCurrentFragment() : Fragment? {
        return  getCurrentFragment(true)
    }

    /**
     * The last non-null entry in the manager's list is returned, whichever container holds it, so
     * a fragment in the full-screen container wins over the main one. When requested, the
     * content's last fragment tag is updated as a side effect, to null if no fragment is found.
     */
    fun getCurrentFragment(isLastFragmentTagUpdateNeeded : Boolean) : Fragment? {
        // Get all fragments
        val fragments = supportFragmentManager.fragments
        // Loop through all fragments in the FragmentManager, starting with the last one
        for(fragment in fragments.reversed()) {
            // Check if the fragment is not null
            if (fragment != null) {
                if (isLastFragmentTagUpdateNeeded) {
                    // Update the last fragment tag
                    content.setLastFragmentTag(fragment.tag)
                }
                return fragment
            }
        }
        if (isLastFragmentTagUpdateNeeded) {
            // Update the last fragment tag
            content.setLastFragmentTag(null)
        }
        return null
    }

    /**
     * This overload always animates.
     */
    protected fun replaceFragment(fragment: Fragment, addToBackStack : Boolean) {
        replaceFragment(fragment, addToBackStack, true)
    }

    /**
     * The fragment's class name is used as its tag, so two instances of one class share a tag.
     * This targets the main container and leaves the full-screen container's visibility unchanged.
     */
    protected fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, isAnimated : Boolean) {
        // Get the FragmentManager for this Activity
        val fragmentManager = supportFragmentManager
        // Begin a new FragmentTransaction
        val transaction = fragmentManager.beginTransaction()

        // Check if the fragment should be added to the back stack
        if (addToBackStack) {
            // With a back-stack entry, popping restores the replaced fragment with the pop
            // animations.
            transaction.addToBackStack(null)
        }

        // Add Animation (if true)
        if (isAnimated) {
            // Add animations to the transaction
            transaction.setCustomAnimations(
                R.anim.screen_enter_bottom,  // Enter animation
                R.anim.screen_exit_bottom,   // Exit animation
                R.anim.screen_pop_enter_bottom, // Pop enter animation
                R.anim.screen_pop_exit_bottom // Pop exit animation
            )
        }

        // Replace the fragment in the container with your fragment
        transaction.replace(
            R.id.containerManagerNewHireActivity, // The container view ID
            fragment,                   // The fragment to display
            fragment::class.java.name
        )

        // Commit the transaction
        transaction.commit()
    }

    /**
     * This is always animated. The full-screen container is made visible right away, although
     * commit runs asynchronously. Hiding it again is left to
     * updateFullFragmentContainerVisibility(false).
     */
    protected fun replaceFullFragment(fragment: Fragment, addToBackStack: Boolean) {
        // Get the FragmentManager for this Activity
        val fragmentManager = supportFragmentManager
        // Begin a new FragmentTransaction
        val transaction = fragmentManager.beginTransaction()

        // Check if the fragment should be added to the back stack
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }

        // Add animations to the transaction
        transaction.setCustomAnimations(
            R.anim.screen_enter_bottom,  // Enter animation
            R.anim.screen_exit_bottom,   // Exit animation
            R.anim.screen_pop_enter_bottom, // Pop enter animation
            R.anim.screen_pop_exit_bottom // Pop exit animation
        )

        // Replace the fragment in the container with your fragment
        transaction.replace(
            R.id.containerFullManagerNewHireActivity, // The container view ID
            fragment,                   // The fragment to display
            fragment::class.java.name
        )

        // Commit the transaction
        transaction.commit()

        // Update Full Screen Visibility
        updateFullFragmentContainerVisibility(true)
    }

    open fun onKeyboardVisibilityChanged(opened: Boolean) {
        // Keyboard Open Logic
        isKeyboardOpen = opened
        // Get current fragment;
        val fragment = getCurrentFragment(false)
        // Notify fragments that react to any keyboard change
        if (fragment is KeyContactManagerAddFragment) {
            fragment.onKeyboardOpen()
        }
        else if (fragment is KnowledgeRequirementManagerAddGoalsFragment) {
            fragment.onKeyboardOpen()
        }
        else if (fragment is KnowledgeRequirementManagerAddGoalDetailsFragment) {
            fragment.onKeyboardOpen()
        }
        else if (fragment is ClarifySkillInputFragment) {
            fragment.onKeyboardOpen()
        }
        // Progress Visibility
        updateProgressContainerVisibility(!opened)
        // Update UI
        if (opened) {
            // Fragments
            if (fragment is SkillDevelopmentActivateNudgeFragment) {
                fragment.onKeyboardOpen()
            }
            else if (fragment is KeyContactManagerViewFragment) {
                fragment.onKeyboardOpen()
            }
        }
        else {
            // Fragments
            if (fragment is SkillDevelopmentActivateNudgeFragment) {
                fragment.onKeyboardClosed()
            }
            if (fragment is KeyContactManagerViewFragment) {
                fragment.onKeyboardClosed()
            }
        }
    }

    private fun initializeKeyboardListener() {
        KeyboardUtils.addKeyboardToggleListener(this, object : KeyboardUtils.SoftKeyboardToggleListener {
            override fun onToggleSoftKeyboard(isVisible: Boolean) {
                // Check if we should disable keyboard interaction
                if (disableKeyboardInteractionForProgressVisibility) {
                    // Stop the visibility dependence and return
                    disableKeyboardInteractionForProgressVisibility = false
                    return
                }
                else {
                    // Check if null
                    if (isProgressViewInitializedVisible == null) {
                        // This is captured once, on the first toggle that is not swallowed, and
                        // never re-read. If the keyboard first appears while pnlProgress is GONE,
                        // the value stays false for the activity's lifetime. If the first toggle
                        // is a close, it is always true.
                        val isInitializedVisible = if (isVisible) {
                            // Condition is visible when not gone
                            pnlProgress.visibility != View.GONE
                        } else {
                            // Since the keyboard will not be up, just set it to true
                            true
                        }
                        // Set the visibility
                        isProgressViewInitializedVisible = isInitializedVisible
                    }
                    // Notify the activity that the keyboard visibility has changed (for dependent fragments)
                    onKeyboardVisibilityChanged(isVisible)
                }
            }
        })
    }

}
