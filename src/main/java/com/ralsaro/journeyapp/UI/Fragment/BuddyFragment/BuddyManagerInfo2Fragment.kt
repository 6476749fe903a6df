/*
 * Shows a second info screen for the buddy manager flow and hands control back to the host
 * activity when the user continues. It loads a localized template for the host activity's language
 * and fills in the new hire's first name and two emoji placeholders. It also sets a tip text and a
 * continue button that calls the activity's goForward. The fragment must be hosted by
 * BuddyManagerActivity, because onCreateView casts its activity to that type before any text is
 * built.
 */
package com.ralsaro.journeyapp.UI.Fragment.BuddyFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.BuddyActivity.BuddyManagerActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class BuddyManagerInfo2Fragment: Fragment() {
    private lateinit var activity: BuddyManagerActivity

    private lateinit var txtInfo: TextView
    private lateinit var txtInfo2: TextView
    private lateinit var btnContinue: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_buddy_manager_info2, container, false)
        // The cast throws if the fragment is attached to any other activity type; the cached
        // reference is used later by initializeUI and the click listener.
        activity = getActivity() as BuddyManagerActivity
        txtInfo = rootView.findViewById(R.id.txtInfo)
        txtInfo2 = rootView.findViewById(R.id.txtInfo2)
        btnContinue = rootView.findViewById(R.id.btnContinue)
        initializeUI()
        return rootView
    }

    private fun initializeUI() {
        //Text panel
        var txtInfoText: String = StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.BuddyManagerInfo2)
        // Without a target user, the {newHireName} placeholder is left in the displayed text
        // unchanged.
        if (activity.getContent().getTarget_user() != null) {
            txtInfoText = txtInfoText.replace("{newHireName}", activity.getContent().getTarget_user().getFirst_name())
        }
        txtInfoText = txtInfoText.replace("{emojiTime}", getEmojiByUnicode(0x23F3))
        // 0x1F393 is above 0xFFFF, so getEmojiByUnicode returns a two-char surrogate pair for it,
        // while 0x23F3 yields a single char.
        txtInfoText = txtInfoText.replace("{emojiKnowledge}", getEmojiByUnicode(0x1F393))
        txtInfo.setText(txtInfoText)

        txtInfo2.setText(StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.BuddyManagerInfo2Tip))

        btnContinue.setText(StringUtil.getStringForLanguage(activity, activity.getContent().getLang(), R.string.Continue))
        btnContinue.setOnClickListener(onContinueClick())
    }

    private fun onContinueClick(): View.OnClickListener {
        return View.OnClickListener {
            activity.goForward()
        }
    }

    /**
     * Character.toChars throws IllegalArgumentException for a value that is not a valid Unicode
     * code point.
     */
    fun getEmojiByUnicode(unicode: Int): String {
        return String(Character.toChars(unicode))
    }

}
