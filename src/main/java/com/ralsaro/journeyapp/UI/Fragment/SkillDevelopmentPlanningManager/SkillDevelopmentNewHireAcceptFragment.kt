/*
 * Shows a yes/no question asking whether the new hire accepted, with the hire's first name filled
 * into the title and the yes label. Either button runs the same short blink on its own background,
 * then after a fixed delay asks the hosting DevelopmentPlanningManagerActivity to go forward. The
 * shared isButtonAnimating flag ignores further taps on either button until that happens.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class SkillDevelopmentNewHireAcceptFragment : Fragment() {
    /**
     * Drawable ids double as tag values: the blink compares a button's tag with
     * backgroundContainer to pick the next background.
     */
    internal val backgroundContainer: Int = R.drawable.background_type_form_item_container
    internal val backgroundContainerSelected: Int = R.drawable.background_type_form_item_container_selected

    internal var timerGoForward: CountDownTimer? = null
    /**
     * Set when a blink starts and cleared only by the delayed runnable in startGoForward, so it
     * covers both buttons.
     */
    internal var isButtonAnimating = false

    private lateinit var activity: DevelopmentPlanningManagerActivity
    private lateinit var txtTitle: TextView
    private lateinit var txtYes: TextView
    private lateinit var btnYes: View
    private lateinit var btnNo: View
    private lateinit var txtNo: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_skill_development_new_hire_accept, container, false)
        // The cast throws under any other host activity; the text and navigation below rely on its
        // content and goForward.
        this.activity = this.getActivity() as DevelopmentPlanningManagerActivity

        this.txtTitle = view.findViewById<TextView>(R.id.txtTitle)
        this.txtYes = view.findViewById<TextView>(R.id.txtYes)
        this.btnYes = view.findViewById<View>(R.id.btnYes)
        this.btnNo = view.findViewById<View>(R.id.btnNo)
        this.txtNo = view.findViewById<TextView>(R.id.txtNo)

        this.initializeUI()

        return view
    }

    private fun initializeUI() {
        var title1str =
            StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DidNewHireAccept)
        // Swaps each {newHireName} placeholder in the localized text for the target user's first
        // name; text without it is left as is.
        title1str = title1str.replace("{newHireName}", activity.content.target_user.first_name);
        txtNo.text =
            StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.NotYet)

        txtTitle.text = title1str
        var btnYesStr =
            StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.YesConfirmed)
        btnYesStr = btnYesStr.replace("{newHireName}", activity.content.target_user.first_name);
        txtYes.text = btnYesStr

        btnYes.setOnClickListener(onBtnYesClick())
        btnNo.setOnClickListener(onBtnNoClick())
    }

    private fun onBtnYesClick(): View.OnClickListener {
        return View.OnClickListener {
            this.startGoForward(btnYes)
        }
    }

    private fun onBtnNoClick(): View.OnClickListener {
        return View.OnClickListener {
            this.startGoForward(btnNo)
        }
    }

    private fun startGoForward(view: View) {
        if (isButtonAnimating) return
        isButtonAnimating = true
        // Ticks about every 150 ms over 750 ms, toggling tag and background each time; if the tag
        // isn't backgroundContainer (e.g. unset), the first tick sets the plain background, the
        // next the selected one, and so on.
        timerGoForward = object : CountDownTimer(750, 150) {
            override fun onTick(millisUntilFinished: Long) {
                if (view.tag == backgroundContainer) {
                    view.tag = backgroundContainerSelected
                    updateButtonUI(view, true)
                } else {
                    view.tag = backgroundContainer
                    updateButtonUI(view, false)
                }
            }

            // Ends on the selected background wherever the toggle stopped.
            override fun onFinish() {
                timerGoForward = null
                updateButtonUI(view, true)
            }
        }.start()

        // 900 ms outlasts the timer's 750 ms, so the blink finishes before the flag clears and the
        // activity moves on.
        view.postDelayed(Runnable {
            isButtonAnimating = false
            this.activity.goForward()
        }, 900)
    }

    /**
     * Throws on a null view; the callers here pass a button found in onCreateView.
     */
    internal fun updateButtonUI(view: View?, isSelected: Boolean) {
        if (isSelected) {
            view!!.setBackgroundResource(backgroundContainerSelected)
        } else {
            view!!.setBackgroundResource(backgroundContainer)
        }
    }
}
