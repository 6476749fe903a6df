/*
 * Asks the manager whether to enable notifications, with the title naming the new hire and all
 * text localized to the content's language. onCreateView binds the views and initializeUI fills
 * them in. On Android O and later the user picks one of two option panels; on older versions only
 * an info text and a Continue button show. Choosing to enable opens the system notification
 * settings, and onResume advances once notifications are on. Both the decline path and Continue
 * end in goForward, which hands control to the host activity.
 */
package com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class ClarifyEnableNotificationsFragment : Fragment() {

    /**
     * Set in onCreateView by casting the host, so this fragment can only be hosted by
     * BaseManagerNewHireActivity; any other host throws ClassCastException.
     */
    private lateinit var activity: BaseManagerNewHireActivity
    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    private lateinit var txtA: TextView
    private lateinit var pnlA: View
    private lateinit var txtB: TextView
    private lateinit var pnlB: View
    private lateinit var btnContinue: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_clarify_enable_notifications, container, false)

        this.activity = getActivity() as BaseManagerNewHireActivity

        this.txtTitle = view.findViewById(R.id.txtTitle)
        this.txtInfo = view.findViewById(R.id.txtInfo)
        this.txtA = view.findViewById(R.id.txtA)
        this.pnlA = view.findViewById(R.id.pnlA)
        this.txtB = view.findViewById(R.id.txtB)
        this.pnlB = view.findViewById(R.id.pnlB)
        this.btnContinue = view.findViewById(R.id.btnContinue)

        initializeUI()

        return view
    }

    private fun initializeUI(){
        // The "{newHireName}" placeholder stays in the title when the content has no target user.
        var title = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.EnableNotificationsTitle)

        if (this.activity.content.target_user != null) {
            val firstName = this.activity.content.target_user.first_name
            title =  title.replace("{newHireName}", firstName)
        }

        this.txtTitle.text = title
        this.txtA.text = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.Enable)
        this.txtB.text = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.DoNotEnable)
        this.txtInfo.text = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.EnableNotificationsDesc)
        this.btnContinue.text = StringUtil.getStringForLanguage(this.activity, this.activity.content.lang, R.string.Continue)

        // Below API 26 the user sees only the Continue path; from API 26 on, only the two option
        // panels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            this.pnlA.visibility = View.GONE
            this.pnlB.visibility = View.GONE
        }
        else {
            this.btnContinue.visibility = View.GONE
            this.txtInfo.visibility = View.GONE
        }

        this.pnlA.setOnClickListener(onOptionClick())
        this.pnlB.setOnClickListener(onOptionClick())

        // onOptionClick reads these tags to tell the panels apart: 0 for the enable panel, 1 for
        // the decline panel.
        this.pnlA.tag = 0
        this.pnlB.tag = 1

        this.btnContinue.setOnClickListener(onBtnContinueClick())
    }

    private fun onOptionClick() : View.OnClickListener {
        return View.OnClickListener {

            val index: Int = it.tag as Int

            if (index==0){
                this.pnlA.setBackgroundResource(R.drawable.background_type_form_item_container_selected)
                this.pnlB.setBackgroundResource(R.drawable.background_type_form_item_container)
                // Opens the system notification settings for this package. The result is not
                // returned here; onResume checks the notification state after the user comes back.
                var intent = Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                intent = intent.putExtra("android.provider.extra.APP_PACKAGE", this.activity.packageName)
                intent = intent.putExtra("android.provider.extra.CHANNEL_ID",1)
                this.activity.startActivity(intent)
            }
            else if (index == 1){
                this.pnlA.setBackgroundResource(R.drawable.background_type_form_item_container)
                this.pnlB.setBackgroundResource(R.drawable.background_type_form_item_container_selected)
                goForward(false)
            }
        }
    }

    /**
     * On API 26 and later this runs on every resume, including the first display. If notifications
     * are already enabled, the device is registered and the screen advances at once.
     */
    override fun onResume() {// onCreate → onStart → onResume  -->  onPause → onStop → onDestroy

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.onResume()
        }
        else {
            if (GeneralUtil.isNotificationsEnabled(this.activity)){
                GeneralUtil.startRegisterDeviceTask(this.activity, null)
                goForward(true)
            }

            // Clears the enable panel's selected highlight so it is not left selected after
            // returning from settings.
            this.pnlA.setBackgroundResource(R.drawable.background_type_form_item_container)
            super.onResume()
        }

    }

    /**
     * When enabled, removes this fragment and pops the back stack before the activity moves on;
     * when declined, the fragment is left in place.
     */
    private fun goForward(isNotificationsEnabled: Boolean){
        if (isNotificationsEnabled){
            this.getActivity()!!.supportFragmentManager.beginTransaction().remove(this).commit()
            getActivity()!!.getSupportFragmentManager().popBackStack()
        }
        this.activity.goForward()
    }

    override fun onPause() {
        // Stored on every pause, whether the user opened settings, declined or continued.
        SaveLoadUtil.saveBoolean(this.activity, "KEY_IS_DEVICE_SETTINGS_CHANGED", true)
        super.onPause()
    }

    fun onBtnContinueClick() : View.OnClickListener {
        return View.OnClickListener {

            // Used below API 26, where no option panels are shown; whether this fragment is
            // removed depends on the notification state at the moment of the tap.
            goForward(GeneralUtil.isNotificationsEnabled(this.activity))

        }
    }

}
