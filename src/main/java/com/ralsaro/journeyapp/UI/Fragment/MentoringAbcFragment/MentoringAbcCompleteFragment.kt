/*
 * Shows the final completion screen of the mentoring flow and fills its texts in the activity's
 * content language. When the content names related users, the title and info strings are
 * personalized with the manager's and the new hire's first names before being shown. The complete
 * button then closes the whole hosting activity.
 */
package com.ralsaro.journeyapp.UI.Fragment.MentoringAbcFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.MentoringAbc.MentoringAbcActivity
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class MentoringAbcCompleteFragment : Fragment() {

    private lateinit var txtTitleTop: TextView
    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    private lateinit var btnComplete: TextView

    private lateinit var activity: MentoringAbcActivity


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_mentoring_abc_complete, container, false)
        this.activity = this.getActivity() as MentoringAbcActivity
        txtTitleTop = view.findViewById(R.id.txtTitleTop)
        txtTitle = view.findViewById(R.id.txtTitle)
        txtInfo = view.findViewById(R.id.txtInfo)
        btnComplete = view.findViewById(R.id.btnComplete)

        initializeUI()

        return view
    }

    private fun initializeUI() {
        txtTitleTop.text = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.ProTipIconTitle)
        // The info and title strings are kept in locals so their placeholders can be filled in
        // before they are assigned to the views.
        var _txtInfo = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.MentoringCompleteInfo)
        btnComplete.text = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.Complete)
        var _txtTitle = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.MentoringCompleteTitle)

        // Without related_users, the localized title and info are shown as fetched, with any
        // placeholders left in them.
        if (this.activity.content.related_users != null) {
            val manager = this.activity.content.related_users.manager
            val employee = this.activity.content.related_users.employee

            // The manager placeholder in the title is filled via replaceNameString with the
            // {belirtmeHal} token and the content language.
            _txtTitle = LanguageUtil.replaceNameString(_txtTitle, "{managerName}", manager.first_name, "{belirtmeHal}", this.activity.content.lang)

            // {managerName} is swapped in plainly first, then the new hire's first name goes
            // through replaceNameString with the {iyelik} token.
            _txtInfo = LanguageUtil.replaceNameString(_txtInfo.replace("{managerName}", manager.first_name),
                "{newHireNameWithIyelik}", employee.first_name, "{iyelik}", this.activity.content.lang)
        }

        txtTitle.text = _txtTitle
        txtInfo.text = _txtInfo

        btnComplete.setOnClickListener(btnCompleteClick())
    }

    private fun btnCompleteClick(): View.OnClickListener {
        return View.OnClickListener {
            // finish ends the activity itself rather than moving to another step, so this is the
            // last screen of the flow.
            activity.finish()
        }
    }
}
