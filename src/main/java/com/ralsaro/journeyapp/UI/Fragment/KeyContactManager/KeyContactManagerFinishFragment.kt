/*
 * Builds the closing screen of the key contact manager flow. The finish message is a localized
 * template whose {newHireName} and {userName} placeholders are filled from the host activity's
 * target user and from the saved user. Done asks the host to update its intent and then closes it.
 * As in the other steps, the host must be a KeyContactsManagerActivity, and it is cast in
 * onCreateView before initializeUI reads from it.
 */
package com.ralsaro.journeyapp.UI.Fragment.KeyContactManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.KeyContactActivity.KeyContactsManagerActivity
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class KeyContactManagerFinishFragment: Fragment()
{
    private lateinit var activity: KeyContactsManagerActivity
    private lateinit var txtInfo: TextView
    private lateinit var btnDone: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val rootView = inflater.inflate(R.layout.fragment_key_contact_manager_finish, container, false)
        activity = getActivity() as KeyContactsManagerActivity
        btnDone = rootView.findViewById(R.id.btnDone)
        txtInfo = rootView.findViewById(R.id.txtInfo)
        initializeUI()
        return rootView
    }

    private fun initializeUI()
    {
        val infoText = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.KeyContactManagerFinishText)
        btnDone.text = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.Done)
        // Takes the text before the first space, so a saved name "Ana Lopez" gives "Ana". A name
        // without spaces is used whole.
        val name =  SaveLoadUtil.getUser(activity).name.split(" ")[0]
        var info = infoText.replace("{newHireName}",activity.content.target_user.first_name)
        info = info.replace("{userName}",name)
        txtInfo.text = info
        btnDone.setOnClickListener(onBtnDoneClick())
    }

    //<editor-fold desc="OnClick">
    private fun onBtnDoneClick(): View.OnClickListener
    {
        return View.OnClickListener {
            activity.updateIntent()
            activity.finish()
        }
    }
    //</editor-fold>
}
