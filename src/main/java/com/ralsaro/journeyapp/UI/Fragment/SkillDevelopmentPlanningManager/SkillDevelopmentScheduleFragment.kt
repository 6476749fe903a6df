/*
 * Shows the schedule step of a development planning flow and lets the user put a 45-minute meeting
 * into the device calendar. On creation it submits the plan data once through the host activity,
 * then stores the returned form link and builds the plan data. The calendar button does nothing
 * until that submission has succeeded. After that, the button checks calendar permissions, asks
 * for them if they are missing, and opens the calendar's edit screen prefilled with a localized
 * title and description. When that screen returns, an event id captured beforehand decides whether
 * the event counts as created, and the activity moves forward either way.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager

import android.Manifest
import android.content.Context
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
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.Utils.CalendarUtil
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.PermissionUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import java.util.Date

class SkillDevelopmentScheduleFragment : Fragment() {
    /**
     * Event id predicted before the calendar editor opens; onActivityResult compares it with the
     * latest id to tell whether an event was saved.
     */
    private var eventId: Long = 0
    private lateinit var txtTitle:TextView
    private lateinit var btnAddToCalendar:TextView
    private lateinit var pnlLoading:View
    private lateinit var activity: DevelopmentPlanningManagerActivity

    /**
     * The two request codes must differ so each callback can tell its own result apart.
     */
    private val RESULT_CALENDAR = 1

    private val RESULT_CALENDAR_PERMISSION = 2
    private val permissions = arrayOf(
        Manifest.permission.WRITE_CALENDAR,
        Manifest.permission.READ_CALENDAR
    )
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_skill_development_schedule,
            container,
            false
        )
        // The cast throws if any other activity hosts this fragment; its holder, content and
        // selectedDate are used throughout.
        activity = getActivity() as DevelopmentPlanningManagerActivity
        activity.updateBtnForwardVisibility(false)

        txtTitle = view.findViewById(R.id.txtTitle)
        btnAddToCalendar = view.findViewById(R.id.btnAddToCalendar)
        pnlLoading = view.findViewById(R.id.pnlLoading)

        initializeUI()
        // isDataSent lives in the shared holder, so coming back to this fragment after a
        // successful submit does not send the data again.
        if(!activity.holder.isDataSent) {
            pnlLoading.visibility = View.VISIBLE
            activity.submitData(object : ApiCallListener {
                override fun OnSuccess(result: Any?) {
                    val result = result as ClarifySkillResultModel

                    // Setting this flag is what unlocks the calendar button, since
                    // submitDataAndGoCalendar returns early while it is false.
                    activity.holder.isDataSent = true
                    activity.holder.linkScheduledContent = result.dev_form_url
                    activity.saveAnalytics()

                    activity.generateDevPlanData()
                    pnlLoading.visibility = View.GONE
                }

                // On error the flag stays false, so the button stays inert until the fragment is
                // created again and retries the submit.
                override fun OnError(resultError: BaseResultModel?) {
                    PopupUtil.showAnBaseErrorPopup(
                        activity as Context, StringUtil.getStringForLanguage(
                            activity as Context, activity.content.lang, R.string.ErrorBaseMessage
                        )
                    )

                    pnlLoading.visibility = View.GONE
                }

            })
        }
        return view
    }

    private fun initializeUI(){
        txtTitle.text = StringUtil.getStringForLanguage(activity as Context,activity.content.lang,R.string.DevelopmentPlanningScheduleTitle)
        btnAddToCalendar.text = StringUtil.getStringForLanguage(activity as Context,activity.content.lang,R.string.ScheduleNow)
        btnAddToCalendar.setOnClickListener(btnAddToCalendarClick())
    }


    private fun btnAddToCalendarClick() = View.OnClickListener {
        submitDataAndGoCalendar()
    }

    private fun submitDataAndGoCalendar(){
        // Precondition: the plan must have been submitted so the content link can go into the
        // description.
        if(!activity.holder.isDataSent) return
        //Create Calendar Event
        if(!PermissionUtil.hasPermissions(activity as Context, *permissions)){
            // The fragment's own requestPermissions sends the answer to this fragment's
            // onRequestPermissionsResult, which calls back into this method.
            requestPermissions(
                permissions,
                RESULT_CALENDAR_PERMISSION
            )
            return
        }
        goCalendar()
    }

    private fun goCalendar() {
        // Captured before the editor opens so onActivityResult has a baseline to compare against.
        eventId = CalendarUtil.getNewEventId(activity.contentResolver)

        var title = StringUtil.getStringForLanguage(activity as Context, activity.content.lang,R.string.ClarifyCalendarTitle)
        var description = StringUtil.getStringForLanguage(activity as Context, activity.content.lang,R.string.DevelopmentPlanningScheduleDescForIntent)
        btnAddToCalendar.text = StringUtil.getStringForLanguage(activity as Context, activity.content.lang,R.string.ScheduleNow)

        title = title.replace("{newHireName}", activity.content.target_user.first_name)
        // The name is inserted through LanguageUtil along with the "{iyelik}" placeholder and the
        // content language, unlike the plain replace used for the title.
        description = LanguageUtil.replaceNameString(description,"{newHireName}", activity.content.target_user.first_name,"{iyelik}",activity.content.lang)
        description = description.replace("{contentLink}", activity.holder.linkScheduledContent)

        // 60 * 45 * 1000 = 2,700,000 ms, so the event ends 45 minutes after selectedDate; a null
        // selectedDate throws here.
        val endTime = Date(activity.selectedDate!!.time + (60 * 45 * 1000))
        val calendarEvent = Intent(Intent.ACTION_EDIT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, activity.selectedDate!!.time)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.time)
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.DESCRIPTION, description)
            .putExtra(
                Intent.EXTRA_EMAIL,
                activity.content.target_user.email + "," + SaveLoadUtil.getUser(
                    activity as Context
                ).email
            )

        startActivityForResult(calendarEvent, RESULT_CALENDAR)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RESULT_CALENDAR){
            // The flag is set only when the newest calendar event carries the predicted id; a
            // cancelled edit leaves it unset, but goForward still runs.
            if(CalendarUtil.getLastEventId(activity.contentResolver)==eventId){
                activity.holder.isCalendarEventCreated = true
            }
            activity.goForward()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == RESULT_CALENDAR_PERMISSION) {
            // Only the first result is checked; it belongs to WRITE_CALENDAR, the first entry of
            // the requested array.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                submitDataAndGoCalendar()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
