/*
 * Shows the closing screen of the decline path and makes sure the collected data reaches the
 * server before the user moves on. onCreateView binds the views and the hosting activity, then
 * initializeUI fills in localized texts and, unless the activity's holder already records a
 * successful send, calls submitData while a loading panel covers the screen. The isDataSent flag
 * lives on the activity's holder rather than in this fragment, so a recreated view does not submit
 * again after one success.
 */
package com.ralsaro.journeyapp.UI.Fragment.MentoringAbcFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.MentoringAbc.MentoringAbcActivity
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class MentoringAbcCompleteForDeclineFragment : Fragment() {

    private lateinit var txtTitle: TextView
    private lateinit var pnlLoading: View
    private lateinit var btnComplete: TextView

    private lateinit var activity: MentoringAbcActivity


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_mentoring_abc_complete_for_decline, container, false)
        // The cast assumes the fragment is only ever hosted by MentoringAbcActivity, and it must
        // run before initializeUI, which reads content, user and holder from it.
        this.activity = this.getActivity() as MentoringAbcActivity
        txtTitle = view.findViewById(R.id.txtTitle)
        pnlLoading = view.findViewById(R.id.pnlLoading)
        btnComplete = view.findViewById(R.id.btnSubmit)

        initializeUI()

        return view
    }

    private fun initializeUI() {
        btnComplete.text = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.Complete)
        // Both placeholders get the first space-separated word of the user's name: {userName} by a
        // plain replace, and {managerNameWithYönelme} through replaceNameString, which also gets
        // the {yönelmeHal} token and the content language.
        txtTitle.text = LanguageUtil.replaceNameString(
            StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.MentoringAbcCompleteForDeclineTitle)
                .replace("{userName}", this.activity.user.name.split(" ")[0]),
            "{managerNameWithYönelme}", this.activity.user.name.split(" ")[0], "{yönelmeHal}", this.activity.content.lang)

        btnComplete.setOnClickListener(btnCompleteClick())

        // An error leaves the flag false, so the next time this screen is built the submission is
        // tried again.
        if (!this.activity.holder.isDataSent) {
            pnlLoading.visibility = View.VISIBLE
            this.activity.submitData(object: ApiCallListener{
                override fun OnSuccess(obj: Any?) {
                    activity.holder.isDataSent = true
                    // Analytics are saved only after a successful submit, not when the data was
                    // already sent earlier.
                    activity.saveAnalytics()
                    pnlLoading.visibility = View.GONE
                }

                override fun OnError(resultError: BaseResultModel?) {
                    // On failure only a popup is shown; the complete button keeps working, so the
                    // user can still go forward without a successful send.
                    PopupUtil.showAnBaseErrorPopup(activity, StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ErrorBaseMessage))
                    pnlLoading.visibility = View.GONE
                }

            })
        }
        else {
            pnlLoading.visibility = View.GONE
        }
    }

    private fun btnCompleteClick(): View.OnClickListener {
        return View.OnClickListener {
            activity.goForward()
        }
    }
}
