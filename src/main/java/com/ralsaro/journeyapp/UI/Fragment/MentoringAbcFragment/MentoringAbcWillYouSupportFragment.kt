/*
 * Shows a yes/no question page inside MentoringAbcActivity, filling the title and first answer
 * with localized text whose name placeholders come from the activity's content and user.
 * onCreateView binds the views and resolves colours, then initializeUI fills the texts, restores
 * any answer already stored in the activity's holder, and wires both buttons. A tap stores the
 * answer in the holder, blinks the chosen button with a CountDownTimer, and after a delay asks the
 * activity to go forward. isButtonAnimating is shared by the click handlers and the delayed step,
 * so taps during the blink are ignored.
 */
package com.ralsaro.journeyapp.UI.Fragment.MentoringAbcFragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.MentoringAbc.MentoringAbcActivity
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class MentoringAbcWillYouSupportFragment: Fragment () {

    private lateinit var activity: MentoringAbcActivity
    private lateinit var txtTitle: TextView
    private lateinit var txtYes: TextView
    private lateinit var btnYes: View
    private lateinit var btnNo: View
    private lateinit var txtNo: TextView

    private lateinit var viewIndicator: View
    private lateinit var txtIndicator: TextView
    private lateinit var viewIndicator2: View
    private lateinit var txtIndicator2: TextView

    /**
     * Resolved in onCreateView and 0 until then, so updateButtonUI should only run once the view
     * exists.
     */
    private var colorTextIndicator: Int = 0
    private var colorTextIndicatorSelected: Int = 0

    /**
     * These drawable ids also serve as tag values in startGoForward, where comparing the button's
     * tag with this id decides which half of the blink comes next.
     */
    internal val backgroundContainer = R.drawable.background_type_form_item_container
    internal val backgroundContainerSelected = R.drawable.background_type_form_item_container_selected
    private val backgroundIndicator = R.drawable.background_survey_answers_text_indicator
    private val backgroundIndicatorSelected = R.drawable.background_buddy_manager_item_indicator_selected

    /**
     * Holds the running blink timer; onFinish clears it.
     */
    internal var timerGoForward: CountDownTimer? = null
    /**
     * Set when a blink starts and cleared only by the delayed navigation step, so both buttons
     * ignore taps for about 900 ms after a choice.
     */
    internal var isButtonAnimating = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_mentoring_abc_will_you_support, container, false)

        // The cast throws if any other activity hosts this fragment; the colour lookups and all
        // text loading rely on it.
        activity = getActivity() as MentoringAbcActivity
        colorTextIndicator = ContextCompat.getColor(activity, R.color.white)
        colorTextIndicatorSelected = ContextCompat.getColor(activity, R.color.background_survey_answers_item_indicator)

        txtTitle = view.findViewById(R.id.txtTitle)
        txtYes = view.findViewById(R.id.txtYes)
        btnYes = view.findViewById(R.id.btnYes)
        btnNo = view.findViewById(R.id.btnNo)
        txtNo = view.findViewById(R.id.txtNo)

        viewIndicator = view.findViewById(R.id.viewIndicator)
        txtIndicator = view.findViewById(R.id.txtIndicator)
        viewIndicator2 = view.findViewById(R.id.viewIndicator2)
        txtIndicator2 = view.findViewById(R.id.txtIndicator2)

        initializeUI()

        return view
    }


    private fun initializeUI() {

        // Declared as var because the placeholders are replaced further down.
        var title = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.MentoringAbcWillYouSportTitle)
        var choiceA = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.MentoringAbcWillYouSportTitleChoiceA)

        // Without related users, the new-hire and manager placeholders stay in the text; only
        // {userName} is replaced afterwards.
        if (activity.content.related_users != null) {
            val manager = activity.content.related_users!!.manager
            val employee = activity.content.related_users!!.employee
            // The last name goes through LanguageUtil with the "{yönelmeHal}" marker and the
            // content language, so its inserted form can depend on the language before it joins
            // the first name in the title.
            val employeeLastNameEdit = LanguageUtil.replaceNameString("{newHireName}", "{newHireName}", employee.last_name, "{yönelmeHal}", activity.content.lang)
            title = title!!.replace("{newHireName}", employee.first_name + " " + employeeLastNameEdit, false)
                    .replace("{managerName}", manager!!.first_name + " " + manager.last_name, false)
            choiceA = LanguageUtil.replaceNameString(choiceA, "{newHireName}", employee.first_name, "{iyelik}", activity.content.lang)
        }

        // Only the first space-separated word of the user's name is used: "Ada Lovelace" gives
        // "Ada", and a name without spaces is used whole.
        title = title!!.replace("{userName}", activity.user!!.name.split(" ")[0], false)

        txtTitle.text = title
        txtYes.text = choiceA
        txtNo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.MentoringAbcWillYouSportTitleChoiceB)

        // A null answer means nothing was chosen yet and both buttons stay unselected; otherwise
        // the stored choice is shown selected again when the page is rebuilt.
        if (activity.holder.isMentorAccepted != null) {
            val mentorAccept = activity.holder.isMentorAccepted
            if (mentorAccept != null) {
                if (mentorAccept == true) {
                    updateButtonUI(btnYes, viewIndicator, txtIndicator, true)
                }
                else {
                    updateButtonUI(btnNo, viewIndicator2, txtIndicator2, true)
                }
            }
        }

        btnYes.setOnClickListener(onBtnYesClick())
        btnNo.setOnClickListener(onBtnNoClick())
    }

    private fun onBtnYesClick(): View.OnClickListener {
        return View.OnClickListener {
            if (isButtonAnimating) return@OnClickListener
            activity.holder.isMentorAccepted = true
            // The other button is reset first, because a restored answer or an earlier tap may
            // have left it selected.
            updateButtonUI(btnNo, viewIndicator2, txtIndicator2, false)
            startGoForward(btnYes, viewIndicator, txtIndicator)
        }
    }

    private fun onBtnNoClick(): View.OnClickListener {
        return View.OnClickListener {
            if (isButtonAnimating) return@OnClickListener
            activity.holder.isMentorAccepted = false
            updateButtonUI(btnYes, viewIndicator, txtIndicator, false)
            startGoForward(btnNo, viewIndicator2, txtIndicator2)
        }
    }

    /**
     * Each tick flips the button's tag between the two container ids and draws the matching state,
     * so the button alternates every 150 ms for 750 ms. onFinish then leaves it selected whatever
     * the last tick showed. The tag is never reset, so a later blink on the same button starts
     * from whatever value the tag was left with.
     */
    private fun startGoForward(view: View, viewIndicator: View, txtIndicator: TextView) {
        // Blink the chosen button, then move on to the next page
        isButtonAnimating = true
        timerGoForward = object : CountDownTimer(750,150) {
            override fun onTick(millisUntilFinished: Long) {
                if (view.tag == backgroundContainer) {
                    view.tag = backgroundContainerSelected
                    updateButtonUI(view, viewIndicator, txtIndicator, true)
                }
                else {
                    view.tag = backgroundContainer
                    updateButtonUI(view, viewIndicator, txtIndicator, false)
                }
            }
            override fun onFinish() {
                timerGoForward = null
                updateButtonUI(view, viewIndicator, txtIndicator, true)
            }
        }
        timerGoForward!!.start()

        // The 900 ms delay is longer than the timer's 750 ms, so the blink ends before goForward
        // runs, and the flag is released only after navigation is requested.
        view.postDelayed({
            activity.goForward()
            isButtonAnimating = false
        }, 900)
    }

    /**
     * Switches the three parts of one answer button together: the container background, the
     * indicator background and the indicator text colour.
     */
    internal fun updateButtonUI(view: View, viewIndicator: View, txtIndicator: TextView, isSelected: Boolean) {
        if (isSelected) {
            view.setBackgroundResource(backgroundContainerSelected)
            viewIndicator.setBackgroundResource(backgroundIndicatorSelected)
            txtIndicator.setTextColor(colorTextIndicatorSelected)
        }
        else {
            view.setBackgroundResource(backgroundContainer)
            viewIndicator.setBackgroundResource(backgroundIndicator)
            txtIndicator.setTextColor(colorTextIndicator)
        }
    }

}
