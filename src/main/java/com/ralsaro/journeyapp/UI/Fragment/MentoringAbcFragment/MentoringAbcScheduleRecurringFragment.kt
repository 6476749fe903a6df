/*
 * Lets a mentor pick one of three recurring one-on-one meeting schedules, opens the device
 * calendar app with a prefilled recurring event, and submits the onboarding data through the host
 * activity once an event is confirmed. A choice tap leads to goCalendar, which may first go
 * through a runtime permission request. onActivityResult then compares the calendar's newest event
 * id with the id predicted before launch, and either calls submitData or clears the selection. The
 * chosen index and the isCalendarEventCreated and isDataSent flags live in activity.holder, so
 * they persist beyond this fragment's views.
 */
package com.ralsaro.journeyapp.UI.Fragment.MentoringAbcFragment

import android.Manifest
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
import com.ralsaro.journeyapp.UI.Activity.MentoringAbc.MentoringAbcActivity
import com.ralsaro.journeyapp.Utils.CalendarUtil
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.PermissionUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import java.util.Calendar
import java.util.Date

class MentoringAbcScheduleRecurringFragment : Fragment() {

    private lateinit var activity: MentoringAbcActivity
    private lateinit var btnContinue: TextView
    private lateinit var txtTitleTop: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var scrollView: NestedScrollView
    private lateinit var txtInfo: TextView
    private lateinit var txtTitle: TextView
    private lateinit var pnlLoading: View
    private lateinit var adapter: ABCScheduleMeetingChoicesAdapter

    /**
     * Request codes that tell the calendar-insert result apart from the permission result in the
     * two callbacks below.
     */
    private val RESULT_CALENDAR = 1
    private val RESULT_CALENDAR_PERMISSION = 2
    /**
     * Event id predicted before launching the calendar app, compared with the newest id in
     * onActivityResult.
     */
    private var eventId: Long = 0
    private val permissions = arrayOf(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_mentoring_abc_schedule_recurring, container, false)
        // The host must be a MentoringAbcActivity, or this cast throws.
        this.activity = getActivity() as MentoringAbcActivity
        scrollView = v.findViewById<View>(R.id.scrollView) as NestedScrollView
        txtTitleTop = v.findViewById<View>(R.id.txtTitleTop) as TextView
        recyclerView = v.findViewById<View>(R.id.recyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        txtTitle = v.findViewById<View>(R.id.txtTitle) as TextView
        txtInfo = v.findViewById<View>(R.id.txtInfo) as TextView
        pnlLoading = v.findViewById<View>(R.id.pnlLoading) as View
        btnContinue = v.findViewById<View>(R.id.btnContinue) as TextView
        initializeUI()
        return v
    }

    private fun initializeUI(){
        pnlLoading.visibility = View.GONE
        var lang = activity.content.lang
        btnContinue.setText(StringUtil.getStringForLanguage(activity, lang, R.string.Continue))
        txtTitleTop.setText(StringUtil.getStringForLanguage(activity, lang, R.string.OneOneMeetingIconTitle))
        txtInfo.setText(StringUtil.getStringForLanguage(activity, lang, R.string.MentoringScheduleRecurringInfo))
        var titleText = StringUtil.getStringForLanguage(activity, lang, R.string.MentoringScheduleRecurringTitle)
        // The name is substituted only when related users exist; otherwise the placeholder text
        // stays as is.
        if(activity.content.related_users != null) {
            var newHire = activity.content.related_users.employee
            titleText = titleText.replace("{newHireName}", newHire.first_name)
        }
        txtTitle.setText(titleText)
        val choices = ArrayList<BaseChoiceModel>()
        choices.add(BaseChoiceModel(StringUtil.getStringForLanguage(activity, lang, R.string.MentoringScheduleRecurringChoiceOne)))
        choices.add(BaseChoiceModel(StringUtil.getStringForLanguage(activity, lang, R.string.MentoringScheduleRecurringChoiceTwo)))
        choices.add(BaseChoiceModel(StringUtil.getStringForLanguage(activity, lang, R.string.MentoringScheduleRecurringChoiceThree)))
        // Restores an earlier pick from the holder, which must be an index from 0 to 2 to match
        // the three choices built above.
        if(activity.holder.indexScheduleChoice != null) choices[activity.holder.indexScheduleChoice!!].isSelected = true
        val movieItemListener = RecyclerItemClickListener { view: View?, position: Int ->
            val clickedItem = adapter.getItem(position)
            // The three choices sit at positions 0 to 2; a tap reported at position 3 skips
            // scheduling and moves forward.
            if (position == 3) {
                activity.goForward()
            } else {
                // Tapping the already selected choice reopens the calendar without changing the
                // selection.
                if(clickedItem.isSelected) {
                    goCalendar()
                } else {
                    // Clears the previous pick so that at most one choice stays selected.
                    if (adapter.getSelectedItem() != null) adapter.getSelectedItem()!!.setSelected(false)
                    clickedItem.isSelected = true
                    adapter.isClick = true
                    adapter.notifyDataSetChanged()
                    activity.holder.indexScheduleChoice = position
                    goCalendar()
                }
            }
        }
        adapter = ABCScheduleMeetingChoicesAdapter(activity, choices, movieItemListener)
        recyclerView.adapter = adapter
        // Continue is shown only if an event was already created earlier in this flow.
        if(activity.holder.isCalendarEventCreated) btnContinue.visibility = View.VISIBLE else btnContinue.visibility = View.GONE
        btnContinue.setOnClickListener {
            submitData()
        }
    }


    private fun goCalendar(){

        // Both calendar permissions are needed. Without them it requests them and returns;
        // onRequestPermissionsResult calls back into this method if they are granted.
        if (!PermissionUtil.hasPermissions(activity, *permissions)) {
            this.requestPermissions(permissions, RESULT_CALENDAR_PERMISSION)
            return
        }

        // Read before the insert so that onActivityResult can recognise the event the calendar app
        // creates.
        eventId = CalendarUtil.getNewEventId(activity.getContentResolver())


        var title = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningScheduleRecurringTitle1o1)
        if(activity.content.related_users != null){
            val employee = activity.content.related_users.employee
            val firstName = employee.first_name
            title = LanguageUtil.replaceNameString(title, "{newHireName}",  firstName, "{iyelik}", activity.content.lang)
        }
        // Example: the date five days from now at 11:00 is passed to CalendarUtil.getNextFriday to
        // get the meeting start.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 5)
        calendar.set(Calendar.HOUR_OF_DAY, 11)
        calendar.set(Calendar.MINUTE, 0)
        val startDate: Date = CalendarUtil.getNextFriday(calendar)
        // 45 * 60 * 1000 = 2,700,000 ms, so each meeting lasts 45 minutes.
        val endDate =  Date(startDate.time + 45 * 60 * 1000)

        val calIntent = Intent(Intent.ACTION_INSERT).setData(CalendarContract.Events.CONTENT_URI)
        calIntent.putExtra("beginTime", startDate.time)
        calIntent.putExtra("endTime", endDate.time)
        calIntent.putExtra("title", title)

        // Choice 0 gives 12 weekly meetings (weeks 0 to 11), choice 1 gives 6 every two weeks
        // (weeks 0 to 10), and any other index gives 3 every four weeks (weeks 0, 4, 8). The last
        // pattern is also the default when no choice is stored.
        var recur = "FREQ=WEEKLY;INTERVAL=4;COUNT=3"
        if(activity.holder.indexScheduleChoice != null){
            if(activity.holder.indexScheduleChoice == 0){
                recur = "FREQ=WEEKLY;COUNT=12"
            } else if(activity.holder.indexScheduleChoice == 1){
                recur = "FREQ=WEEKLY;INTERVAL=2;COUNT=6"
            } else {
                recur = "FREQ=WEEKLY;INTERVAL=4;COUNT=3"
            }
        }

        calIntent.putExtra("rrule", recur)

        // Attendees form one comma-separated string, with the new hire's email first when related
        // users exist.
        var attendies = activity.user.email
        if(activity.content.related_users != null){
            var newHire = activity.content.related_users.employee
            attendies = newHire.email + "," + activity.user.email
        }
        calIntent.putExtra(Intent.EXTRA_EMAIL, attendies)

        // The result comes back to onActivityResult under RESULT_CALENDAR.
        startActivityForResult(calIntent, RESULT_CALENDAR)
    }


    private fun submitData(){
        // isDataSent stops a second submission; once the data is sent, Continue only navigates
        // forward.
        if(!activity.holder.isDataSent) {
            pnlLoading.visibility = View.VISIBLE
            activity.submitData(object  : ApiCallListener {
                override fun OnSuccess(`object`: Any?) {
                    activity.holder.isDataSent = true
                    activity.saveAnalytics()
                    pnlLoading.visibility = View.GONE
                    activity.goForward()
                }

                // On failure the selection is cleared in the adapter only; the holder index and
                // the event flag are kept.
                override fun OnError(resultError: BaseResultModel?) {
                    var message = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ErrorBaseMessage)
                    PopupUtil.showAnBaseErrorPopup(activity, message)
                    if (adapter.getSelectedItem() != null) adapter.getSelectedItem()!!.setSelected(false)
                    adapter.notifyDataSetChanged()
                    pnlLoading.visibility = View.GONE
                }
            })

        } else {
            activity.goForward()
        }
    }


    /**
     * resultCode is not checked. Success is judged only by whether the calendar's newest event id
     * equals eventId.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == RESULT_CALENDAR) {
            val lastEventId = CalendarUtil.getLastEventId(activity.getContentResolver())
            if (lastEventId == eventId) {
                activity.holder.isCalendarEventCreated = true
                submitData()
            } else {
                // No matching event was found, so both the visible selection and the stored index
                // are reset.
                if (adapter.getSelectedItem() != null) adapter.getSelectedItem()!!.setSelected(false)
                activity.holder.indexScheduleChoice = null
                adapter.notifyDataSetChanged()
            }
            // Continue becomes visible after any return from the calendar app, whether or not an
            // event was created.
            btnContinue.visibility = View.VISIBLE

        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == RESULT_CALENDAR_PERMISSION) {
            // Only the first grant result is checked. A denial does nothing, so the user must tap
            // a choice again to retry.
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                goCalendar()
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
