/*
 * Final screen of a flow hosted by ClarifySkillManagerActivity: it submits the activity's
 * collected data once, then opens the system calendar's insert screen prefilled with a title, a
 * description, attendee emails and a 45-minute slot. When the view is created, the data goes out
 * unless the holder marks it as sent, and the returned form URL is stored in the holder. The
 * button runs goCalendar, which may ask for permission and then re-enter through
 * onRequestPermissionsResult before launching the calendar intent. onActivityResult then records
 * whether a new event appeared and moves the activity forward. State is shared through the
 * activity's holder and through eventId, which goCalendar sets before the calendar screen returns.
 */
package com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager

import android.Manifest.permission.READ_CALENDAR
import android.Manifest.permission.WRITE_CALENDAR
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.ClarifySkillResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.ClarifySkillManagerActivity
import com.ralsaro.journeyapp.Utils.CalendarUtil
import com.ralsaro.journeyapp.Utils.PermissionUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import java.util.Date

class ClarifyScheduleFragment : Fragment() {

    /**
     * Request codes that tell apart the calendar-screen result and the permission result, since
     * both arrive through callbacks on this fragment.
     */
    private val RESULT_CALENDAR = 1
    private val RESULT_CALENDAR_PERMISSION = 2
    private val permissions = arrayOf(WRITE_CALENDAR, READ_CALENDAR)

    private lateinit var skillActivity: ClarifySkillManagerActivity
    private lateinit var txtIndicator: TextView
    private lateinit var txtTitle: TextView
    private lateinit var btnAddToCalendar: TextView
    private lateinit var pnlLoading: View
    /**
     * Written by goCalendar just before launch and compared in onActivityResult, so it must
     * outlive the trip to the calendar app.
     */
    private var eventId: Long = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_clarify_schedule, container, false)

        skillActivity = activity as ClarifySkillManagerActivity
        // The forward button stays hidden, so this screen advances only through goForward in
        // onActivityResult.
        skillActivity.updateBtnForwardVisibility(false)

        txtIndicator = view.findViewById(R.id.txtIndicator)
        txtTitle = view.findViewById(R.id.txtTitle)
        btnAddToCalendar = view.findViewById(R.id.btnAddToCalendar)
        pnlLoading = view.findViewById(R.id.pnlLoading)

        initializeUI()

        // Guards against resubmitting when the view is recreated; once isDataSent is true, the URL
        // from the first success is reused.
        if (!skillActivity.holder.isDataSent) {

            pnlLoading.visibility = View.VISIBLE

            skillActivity.submitData(object : ApiCallListener{

                override fun OnSuccess(`object`: Any?) {

                    val resultModel = `object` as ClarifySkillResultModel

                    // goCalendar refuses to proceed while this link is null, so a failed submit
                    // leaves the button showing only the error popup.
                    skillActivity.holder.linkScheduledContent = resultModel.dev_form_url
                    pnlLoading.visibility = View.GONE
                    skillActivity.holder.isDataSent = true

                    skillActivity.saveAnalytics()
                    skillActivity.generateSkillsData()
                }

                override fun OnError(resultError: BaseResultModel?) {
                    PopupUtil.showAnBaseErrorPopup(
                        skillActivity,
                        StringUtil.getStringForLanguage(skillActivity, skillActivity.content.lang, R.string.ErrorBaseMessage)
                    )
                    pnlLoading.visibility = View.GONE
                }

            })
        }

        return view
    }

    private fun initializeUI() {

        btnAddToCalendar.text = StringUtil.getStringForLanguage(skillActivity, skillActivity.content.lang, R.string.ScheduleNow)
        // A null allFinalSkills throws here; with 3 final skills the indicator reads 8.
        val totalSkills = skillActivity.holder.allFinalSkills!!.size + 5
        txtIndicator.text = totalSkills.toString()
        var text = StringUtil.getStringForLanguage(skillActivity, skillActivity.content.lang, R.string.ClarifyScheduleTitle)
        // String.replace swaps every literal occurrence of the placeholder; without a target user,
        // the placeholder text stays visible.
        if (skillActivity.content.target_user != null) text = text.replace(PATTERN_TARGET_NAME, skillActivity.content.target_user.first_name!!)
        txtTitle.text = text

        btnAddToCalendar.setOnClickListener { goCalendar() }

    }

    private fun goCalendar() {
        if (skillActivity.holder.linkScheduledContent == null) {
            PopupUtil.showAnBaseErrorPopup(
                skillActivity,
                StringUtil.getStringForLanguage(skillActivity, skillActivity.content.lang, R.string.ErrorBaseMessage)
            )
            return
        }
        // With permission missing, the method stops here and runs again from
        // onRequestPermissionsResult once access is granted.
        if (!PermissionUtil.hasPermissions(skillActivity, *permissions)) {
            requestPermissions(
                permissions,
                RESULT_CALENDAR_PERMISSION
            )
            return
        }

        eventId = CalendarUtil.getNewEventId(skillActivity.contentResolver)

        var calendarTitle = StringUtil.getStringForLanguage(skillActivity, skillActivity.content.lang, R.string.ClarifyCalendarTitle)
        var calendarDesc = StringUtil.getStringForLanguage(skillActivity, skillActivity.content.lang, R.string.ClarifyCalendarDesc)

        if (skillActivity.content.target_user != null) {
            calendarTitle = calendarTitle.replace(PATTERN_TARGET_NAME, skillActivity.content.target_user.first_name!!)
            calendarDesc = calendarDesc.replace(PATTERN_TARGET_NAME, skillActivity.content.target_user.first_name!!)
        }
        calendarDesc = calendarDesc.replace(PATTERN_CONTENT_LINK, skillActivity.holder.linkScheduledContent!!)

        val beginTime: Date = skillActivity.selectedDate!!
        // Event lasts 45 minutes
        val startTime = beginTime.time + 2700000
        val endTime = Date(startTime)
        val intent =  Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, skillActivity.selectedDate!!.getTime())
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.time)
            .putExtra(CalendarContract.Events.TITLE, calendarTitle)
            .putExtra(CalendarContract.Events.DESCRIPTION, calendarDesc)
            .putExtra(Intent.EXTRA_EMAIL, (if (skillActivity.content.target_user != null) skillActivity.content.target_user.email + "," else "") + SaveLoadUtil.getUser(skillActivity)!!.getEmail())
        startActivityForResult(intent, RESULT_CALENDAR)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == RESULT_CALENDAR) {
            // The event counts as created only if the last event id after returning equals the id
            // read before launch; goForward runs whatever resultCode says.
            if (CalendarUtil.getLastEventId(skillActivity.contentResolver) == eventId) {
                skillActivity.holder.isCalendarEventCreated = true
            }

            skillActivity.goForward()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == RESULT_CALENDAR_PERMISSION) {
            // Only the first entry is checked, which matches WRITE_CALENDAR given the order of the
            // permissions array; a denial leaves the user on this screen with no message.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goCalendar()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        /**
         * Placeholders inside the localized strings, replaced with the target's first name and the
         * stored form link.
         */
        private const val PATTERN_TARGET_NAME = "{newHireName}"
        private const val PATTERN_CONTENT_LINK = "{contentLink}"
    }
}
