/*
 * Offers four meeting-schedule choices for a development plan and, for the first three, opens the
 * device calendar's insert screen with a matching recurring event. The position of the chosen row
 * is kept in the host activity's holder. That position restores the selection when the view is
 * rebuilt and picks the recurrence rule in goCalendar. goCalendar records a fresh event id before
 * starting the calendar, so onActivityResult can compare it with the newest stored id and tell
 * whether an event was really saved. Calendar permission is requested on demand, and once it is
 * granted the same launch is retried.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager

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
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.BaseChoiceModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.Utils.CalendarUtil
import com.ralsaro.journeyapp.Utils.PermissionUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import java.util.Calendar
import java.util.Date

class SkillDevelopmentScheduleRecurringFragment : Fragment() {

    /**
     * Host activity, cast in onCreateView; supplies the content language, target user, holder
     * state and forward navigation.
     */
    private lateinit var activity: DevelopmentPlanningManagerActivity
    private lateinit var scrollView: NestedScrollView
    private lateinit var txtTitle: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ABCScheduleMeetingChoicesAdapter
    private lateinit var pnlLoading: View
    private lateinit var btnContinue: TextView

    //Request Code
    private val RESULT_CALENDAR = 1
    /**
     * Distinct from RESULT_CALENDAR so each callback can tell which request its result belongs to.
     */
    private val RESULT_CALENDAR_PERMISSION = 2

    //Permissions
    private val permissions =
        arrayOf("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR")
    /**
     * Id expected for the next calendar event, taken just before the calendar opens and matched in
     * onActivityResult against the newest stored id.
     */
    private var eventId = 0L


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(
            R.layout.fragment_skill_development_schedule_recurring,
            container, false
        ) as View


        //Get the activity
        activity = getActivity() as DevelopmentPlanningManagerActivity

        scrollView = view.findViewById(R.id.scrollView) as NestedScrollView
        recyclerView = view.findViewById(R.id.recyclerView) as RecyclerView

        recyclerView.layoutManager = LinearLayoutManager(activity)
        txtTitle = view.findViewById(R.id.txtTitle) as TextView
        pnlLoading = view.findViewById(R.id.pnlLoading) as View
        btnContinue = view.findViewById(R.id.btnContinue) as TextView

        // Runs after every view field is assigned, since initializeUI touches them all.
        initializeUI()

        return view
    }

    private fun initializeUI() {

        pnlLoading.visibility = View.GONE


        //Set the title
        var title = StringUtil.getStringForLanguage(
            activity, activity.getContent().lang,
            R.string.DevelopmentPlanningScheduleRecurringTitle
        )

        // Without a target user the {newHireName} placeholder stays in the title as is.
        if (activity.getContent().target_user != null) {
            val newHireName = activity.getContent().target_user.first_name
            title = title.replace("{newHireName}", newHireName)
        }
        txtTitle.setText(title)

        // Rows are added in display order, and positions 0 to 3 are the values stored in
        // holder.indexScheduleChoice and read by goCalendar's recurrence choice.
        val choices = ArrayList<BaseChoiceModel>()


        val oneOnOneText = StringUtil.getStringForLanguage(
            activity, activity.getContent().lang,
            R.string.DevelopmentPlanningScheduleRecurringChoiceOne
        )

        choices.add(BaseChoiceModel(oneOnOneText))


        val recommended = StringUtil.getStringForLanguage(
            activity, activity.getContent().lang,
            R.string.DevelopmentPlanningScheduleRecurringRecommended
        )



        //The recommended label goes on the second choice for mentor managers, otherwise on the third
        if (activity.holder.isMentorManager) {

            // Both branches add the same two string resources in the same order at positions 1 and
            // 2; only the row that gets the recommended suffix differs.
            val mentorText = StringUtil.getStringForLanguage(
                activity, activity.getContent().lang,
                R.string.DevelopmentPlanningScheduleRecurringChoiceTwo
            ) + recommended



            choices.add(BaseChoiceModel(mentorText))

            val ldgText = StringUtil.getStringForLanguage(
                activity, activity.getContent().lang,
                R.string.DevelopmentPlanningScheduleRecurringChoiceThree
            )

            choices.add(BaseChoiceModel(ldgText))

        } else {

            val ldgText = StringUtil.getStringForLanguage(
                activity, activity.getContent().lang,
                R.string.DevelopmentPlanningScheduleRecurringChoiceTwo
            )

            choices.add(BaseChoiceModel(ldgText))

            val mentorText = StringUtil.getStringForLanguage(
                activity, activity.getContent().lang,
                R.string.DevelopmentPlanningScheduleRecurringChoiceThree
            ) + recommended



            choices.add(BaseChoiceModel(mentorText))
        }


        val monthlyText = StringUtil.getStringForLanguage(
            activity, activity.getContent().lang,
            R.string.DevelopmentPlanningScheduleRecurringChoiceFour
        )

        choices.add(BaseChoiceModel(monthlyText))

        //See if we have a choice already
        if (activity.holder.indexScheduleChoice != null) {

            // get throws if the stored index lies outside 0 to 3.
            choices.get(activity.holder.indexScheduleChoice!!).let {
                it.isSelected = true
            }
        }

        val listener = adapterListener()

        adapter = ABCScheduleMeetingChoicesAdapter(activity, choices, listener)
        recyclerView.adapter = adapter


        // Continue is offered only once an event has been confirmed, so a returning user need not
        // create it again.
        if (activity.holder.isCalendarEventCreated) {
            btnContinue.visibility = View.VISIBLE
        } else {
            btnContinue.visibility = View.GONE
        }

        btnContinue.setOnClickListener(onBtnContinueClick())


    }

    private fun adapterListener(): RecyclerItemClickListener {
        return RecyclerItemClickListener { _, position ->


            val choice = adapter.getItem(position)


            //Go ahead and navigate
            if (position == 3) {
                // Position 3 is the monthly row; it skips the calendar and leaves both the
                // selection and the holder index unchanged.
                activity.goForward()
                return@RecyclerItemClickListener
            }

            //If this choice is already selected, just launch the calendar
            if (choice.isSelected) {
                // Tapping the selected row again relaunches the calendar with the index already
                // stored.
                goCalendar()
                return@RecyclerItemClickListener
            }

            //De-select the selected item
            adapter.getSelectedItem()?.let {
                it.isSelected = false
            }

            choice.isSelected = true
            adapter.isClick = true
            adapter.notifyDataSetChanged()

            //Set the holder index
            activity.holder.indexScheduleChoice = position




            goCalendar()

        }

    }

    private fun goCalendar() {

        //Check the permission
        val hasPermission = PermissionUtil.hasPermissions(activity, *permissions);

        //See if we have permission or not
        if (!hasPermission) {
            // The tap ends here; onRequestPermissionsResult calls goCalendar again on grant, so
            // the user need not tap twice.
            requestPermissions(permissions, RESULT_CALENDAR_PERMISSION);
            return
        }

        // Must be read before the calendar opens so the later comparison can spot a newly inserted
        // event.
        eventId = CalendarUtil.getNewEventId(activity.getContentResolver())

        //Send user to create calendar event
        var title = StringUtil.getStringForLanguage(
            activity, activity.getContent().lang,
            R.string.DevelopmentPlanningScheduleRecurringTitle1o1
        );
        val targetUser = activity.getContent().target_user
        if (targetUser != null) {
            val newHireName = targetUser.first_name
            title = title.replace("{newHireName}", newHireName)
        }


        //Get our start date
        val time = Calendar.getInstance()

        //Move 5 days ahead
        time.add(Calendar.DAY_OF_YEAR, 5)

        //Set the time to 11:00
        time.set(Calendar.HOUR_OF_DAY, 11)
        // For example, on a Monday at 09:30 the calendar now holds Saturday 11:00 of that week
        // before it is handed to getNextFriday.
        time.set(Calendar.MINUTE, 0)


        val startTime = CalendarUtil.getNextFriday(time)
        // 45 * 60 * 1000 is 2,700,000 ms, well inside Int range, and is added to the start's
        // millisecond value.
        val endTime = Date(startTime.time + 45 * 60 * 1000) //Add 45 minutes


        //Set the calendar event
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime.time)

        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.time)
            .putExtra(CalendarContract.Events.TITLE, title)

        //Every 4 weeks, 3 times
        var rule = "FREQ=WEEKLY;INTERVAL=4;COUNT=3"
        // Index 0 gives 12 weekly meetings and index 1 gives 6 fortnightly ones; any other index
        // keeps the default of 3 meetings four weeks apart. All three rules cover a 12-week span.
        if (activity.holder.indexScheduleChoice == 0) {

            //Weekly for 3 months
            rule = "FREQ=WEEKLY;COUNT=12"

        } else if (activity.holder.indexScheduleChoice == 1) {
            //Every 2 weeks for 3 months
            rule = "FREQ=WEEKLY;INTERVAL=2;COUNT=6"
        }

        intent.putExtra(CalendarContract.Events.RRULE, rule)

        // Attendees go in one comma-joined string: the target user's email, a comma, then the
        // signed-in user's email. Without a target user only the signed-in email is passed.
        intent.putExtra(
            Intent.EXTRA_EMAIL,
            (if (targetUser != null) targetUser.email + "," else "") + SaveLoadUtil.getUser(activity).email
        )

        // The outcome returns to onActivityResult under RESULT_CALENDAR.
        startActivityForResult(intent, RESULT_CALENDAR)

    }

    private fun onBtnContinueClick(): View.OnClickListener {
        return View.OnClickListener {

            activity.goForward()

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        //Result from the calendar
        if (requestCode == RESULT_CALENDAR) {


            // Success is decided by comparing event ids rather than by resultCode.
            val lastEventId = CalendarUtil.getLastEventId(activity.getContentResolver())


            //See if we actually created an event
            if (lastEventId == eventId) {
                // Setting this flag makes initializeUI show Continue whenever the screen is
                // rebuilt.
                activity.holder.isCalendarEventCreated = true
                activity.goForward()
            } else {

                //De-select
                adapter.getSelectedItem()?.let {
                    it.isSelected = false
                }

                adapter.notifyDataSetChanged()

            }

            // Shown after every return from the calendar, whether or not an event was saved.
            btnContinue.visibility = View.VISIBLE

        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only the first result is checked, which matches WRITE_CALENDAR, the first entry of the
        // requested array.
        if (requestCode == RESULT_CALENDAR_PERMISSION &&
            grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            goCalendar();
        }
        // Passed on to the superclass for every request code, granted or not.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }



}
