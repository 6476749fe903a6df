/*
 * Shows three meeting-frequency choices, submits the onboarding data, then opens the calendar
 * app's insert screen with a recurring 45-minute meeting. Tapping a choice marks it selected in
 * the adapter and stores its position in activity.holder, and goCalendar reads that position to
 * pick the recurrence rule. submitDataAndGoCalendar first asks for calendar permissions, and
 * onRequestPermissionsResult calls it again once the grant succeeds. The holder flags isDataSent
 * and isCalendarEventCreated carry state between calls, so a later tap skips the submission after
 * it has succeeded. onActivityResult decides whether the event was saved by comparing the
 * calendar's last event id with the id reserved before launch.
 */
package com.ralsaro.journeyapp.UI.Fragment.OnboardingABC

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

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Adapters.ABCOnBoarding.ABCScheduleMeetingChoicesAdapter
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.BaseChoiceModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity.ABCOnBoardingActivity
import com.ralsaro.journeyapp.Utils.CalendarUtil
import com.ralsaro.journeyapp.Utils.PermissionUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

import java.util.Calendar
import java.util.Date

class ABCOnBoardingScheduleMeetingFragment : Fragment() {

    /**
     * Set in onCreateView; its holder holds the selection and the progress flags this fragment
     * reads and writes.
     */
    private lateinit var activity: ABCOnBoardingActivity

    private lateinit var scrollView: NestedScrollView

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ABCScheduleMeetingChoicesAdapter

    private lateinit var txtTitleTop: TextView
    private lateinit var txtInfo: TextView

    private lateinit var pnlLoading: View

    private lateinit var btnContinue: TextView

    /**
     * Set by goCalendar just before the calendar opens and compared in onActivityResult; it stays
     * 0 until goCalendar runs.
     */
    private var eventId: Long = 0

    /**
     * These request codes keep the calendar result apart from the permission result.
     */
    private val RESULT_CALENDAR = 1
    private val RESULT_CALENDAR_PERMISSION = 2
    private val permissions = arrayOf(WRITE_CALENDAR, READ_CALENDAR)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val rootView =
            inflater.inflate(R.layout.fragment_abc_onboarding_schedule_meeting, container, false)

        // This unchecked cast throws ClassCastException if the fragment is hosted by any other
        // activity.
        activity = getActivity() as ABCOnBoardingActivity

        scrollView = rootView.findViewById(R.id.scrollView)

        recyclerView = rootView.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)

        txtTitleTop = rootView.findViewById(R.id.txtTitleTop)
        txtInfo = rootView.findViewById(R.id.txtInfo)

        pnlLoading = rootView.findViewById(R.id.pnlLoading)

        btnContinue = rootView.findViewById(R.id.btnContinue)

        initializeUI()

        return rootView
    }

    private fun initializeUI() {
        pnlLoading.visibility = View.GONE

        txtTitleTop.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCSchedule)
        var stringForLanguage = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCOnBoardingScheduleTitle)
        // Without a target user, the {newHireName} token stays in the text as it is.
        if (activity.content.target_user != null) stringForLanguage = stringForLanguage.replace("{newHireName}", activity.content.target_user.first_name)
        txtInfo.text = stringForLanguage

        val choicesList: ArrayList<BaseChoiceModel> = ArrayList()

        var choice = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCOnBoardingScheduleChoiceOne)
        choicesList.add(BaseChoiceModel(choice))

        choice = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCOnBoardingScheduleChoiceTwo)
        choicesList.add(BaseChoiceModel(choice))

        choice = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCOnBoardingScheduleChoiceThree)
        choicesList.add(BaseChoiceModel(choice))

        // Restores an earlier choice; the stored index must be 0 to 2, the positions of the three
        // choices built above.
        if (activity.holder.indexScheduleChoice != null) choicesList[activity.holder.indexScheduleChoice!!].isSelected = true

        adapter = ABCScheduleMeetingChoicesAdapter(activity, choicesList, adapterListener())
        recyclerView.adapter = adapter

        // Continue appears only after a calendar event is recorded; until then the user moves on
        // by picking a choice.
        if (activity.holder.isCalendarEventCreated) btnContinue.visibility = View.VISIBLE
        else btnContinue.visibility = View.GONE

        btnContinue.setOnClickListener(onBtnContinueClick())
    }

    /**
     * A tap on the item that is already selected relaunches the calendar without changing
     * anything; a tap on another item clears the old selection first, so at most one item stays
     * selected.
     */
    private fun adapterListener() = RecyclerItemClickListener { _, position ->
        val item = adapter.getItem(position)

        if (item.isSelected) submitDataAndGoCalendar()
        else {
            val currentSelectedItem = adapter.getSelectedItem()
            currentSelectedItem?.isSelected = false

            item.isSelected = true
            adapter.isClick = true
            adapter.notifyDataSetChanged()
            activity.holder.indexScheduleChoice = position

            submitDataAndGoCalendar()
        }
    }

    private fun submitDataAndGoCalendar() {
        // Without permissions this only sends the request, and the flow resumes in
        // onRequestPermissionsResult.
        if (!PermissionUtil.hasPermissions(activity, *permissions)) requestPermissions(permissions, RESULT_CALENDAR_PERMISSION)
        else {
            // Data goes out only until one submission succeeds; after that, taps go straight to
            // the calendar.
            if (!activity.holder.isDataSent) {

                pnlLoading.visibility = View.VISIBLE

                activity.submitData(object : ApiCallListener {
                    override fun OnSuccess(`object`: Any?) {
                        // The flag is set before the calendar opens, so returning and tapping
                        // again does not resubmit.
                        activity.holder.isDataSent = true
                        goCalendar()

                        activity.saveAnalytics()

                        pnlLoading.visibility = View.GONE
                    }

                    override fun OnError(resultError: BaseResultModel?) {
                        PopupUtil.showAnBaseErrorPopup(activity, StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ErrorBaseMessage))

                        // The visible selection is cleared, but holder.indexScheduleChoice keeps
                        // the tapped position.
                        adapter.getSelectedItem()?.isSelected = false
                        adapter.notifyDataSetChanged()

                        pnlLoading.visibility = View.GONE
                    }
                })
            } else goCalendar()
        }
    }

    private fun goCalendar() {
        eventId = CalendarUtil.getNewEventId(activity.contentResolver)

        var title = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ABCOnBoardingScheduleTitle1o1)
        if (activity.content.target_user != null) title = title.replace("{newHireName}", activity.content.target_user.first_name)

        val c: Calendar = Calendar.getInstance()
        // The base time is five days from now at 11:00, with seconds left as they were;
        // getNextFriday turns it into the start date.
        c.add(Calendar.DAY_OF_YEAR, 5)
        c.set(Calendar.HOUR_OF_DAY, 11)
        c.set(Calendar.MINUTE, 0)
        var startDate: Date = CalendarUtil.getNextFriday(c)
        // 45 * 60000 ms = 2,700,000 ms, so the meeting lasts 45 minutes.
        val endDate = Date(startDate.time + (45 * 60000))

        val intent: Intent = Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.time)
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.time)
        intent.putExtra(CalendarContract.Events.TITLE, title)

        // Recurrence depends on the chosen meeting frequency
        var rule = "FREQ=WEEKLY;INTERVAL=4;COUNT=3"
        // Choice 0 gives 12 weekly meetings and choice 1 gives 6 meetings two weeks apart; choice
        // 2, or no choice, keeps the default of 3 meetings four weeks apart.
        if (activity.holder.indexScheduleChoice == 0) rule = "FREQ=WEEKLY;COUNT=12"
        else if (activity.holder.indexScheduleChoice == 1) rule = "FREQ=WEEKLY;INTERVAL=2;COUNT=6"
        intent.putExtra(CalendarContract.Events.RRULE, rule)
        // Attendees are joined with a comma: the target user's email, if there is one, then the
        // signed-in user's email.
        intent.putExtra(Intent.EXTRA_EMAIL,
                        if (activity.content.target_user != null) activity.content.target_user.email + "," + SaveLoadUtil.getUser(activity).email
                        else SaveLoadUtil.getUser(activity).email)
        // The result comes back to onActivityResult under RESULT_CALENDAR.
        startActivityForResult(intent, RESULT_CALENDAR)
    }

    private fun onBtnContinueClick() = View.OnClickListener {
        activity.goForward()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // resultCode is not checked; whether the event was saved depends only on the event-id
        // comparison below.
        if (requestCode == RESULT_CALENDAR) {
            // The event was saved if the calendar's last id is the one reserved before opening it
            if (CalendarUtil.getLastEventId(activity.contentResolver) == eventId) {
                activity.holder.isCalendarEventCreated = true
                activity.goForward()
            } else {
                // If the event was not saved, the selection is cleared so the user can pick again.
                adapter.getSelectedItem()?.isSelected = false
                adapter.notifyDataSetChanged()
            }

            // Continue is shown after any return from the calendar, whether the event was saved or
            // not.
            btnContinue.visibility = View.VISIBLE
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == RESULT_CALENDAR_PERMISSION) {
            // Only the first result is checked, and it belongs to WRITE_CALENDAR, the first entry
            // in permissions; if it is denied nothing happens and the choice stays selected.
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) submitDataAndGoCalendar()
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
