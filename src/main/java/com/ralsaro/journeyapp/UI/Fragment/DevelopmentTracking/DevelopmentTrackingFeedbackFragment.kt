/*
 * Shows a feedback step inside DevelopmentPlanningTrackingActivity and reads all of its data from
 * that host's content and holder. onCreateView inflates the layout, binds the views and then calls
 * initializeUI. initializeUI fills in the localized texts and the title, and fills a pager with
 * sample messages. Tapping a sample moves the single selection flag to it and copies its text into
 * the comment box. Pressing send posts the comment in the background and advances the activity at
 * once.
 */
package com.ralsaro.journeyapp.UI.Fragment.DevelopmentTracking

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning.SkillDevelopmentTrackingFeedbackSamplesAdapter
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.RequestModels.TrackingFeedbackRequestModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.FeedbackSampleModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.PostDevTrackingFeedbackTask
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningTrackingActivity
import com.ralsaro.journeyapp.Utils.DimensionUtil
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import java.util.ArrayList

/**
 * Holds no data of its own; each field is set in onCreateView before initializeUI reads it.
 */
class DevelopmentTrackingFeedbackFragment : Fragment() {
    private lateinit var txtTitle: TextView
    private lateinit var viewPager: ViewPager
    private lateinit var editComment: EditText
    private lateinit var btnSend: View
    private lateinit var txtSend: TextView
    private lateinit var activity: DevelopmentPlanningTrackingActivity
    private lateinit var adapter: SkillDevelopmentTrackingFeedbackSamplesAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_development_tracking_feedback, container, false)
        // Only works under DevelopmentPlanningTrackingActivity; any other host makes this cast
        // throw.
        activity = getActivity() as DevelopmentPlanningTrackingActivity
        txtTitle = view.findViewById(R.id.txtTitle) as TextView
        viewPager = view.findViewById(R.id.viewPager) as ViewPager
        editComment = view.findViewById(R.id.editComment) as EditText
        btnSend = view.findViewById(R.id.btnSend) as View
        txtSend = view.findViewById(R.id.txtSend) as TextView

        initializeUI()

        return view
    }

    private fun initializeUI() {
        editComment.hint = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentTrackingFeedbackHint)
        txtSend.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Send)


        var title: String
        // An empty holder selects the nudge-style info text, whose {newHireName} is filled by
        // LanguageUtil with the language given; otherwise the second info text is used.
        if (activity.holder.isContentEmpty) {
            title = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentTrackingFeedbackInfo)
            title = LanguageUtil.replaceNameString(
                title,
                "{newHireName}",
                activity.content.target_user.first_name,
                "{yönelmeHal}",
                activity.content.lang
            )
        }else {
            title = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentTrackingFeedbackInfo2)

        }

        // This second pass puts the plain first name into any {newHireName} still present and
        // rewrites {skillName} as {SkillName}, leaving that placeholder in the shown title.
        if (activity.content.target_user != null)
            title = title.replace("{newHireName}", activity.content.target_user.first_name)
                .replace("{skillName}", "{SkillName}")

        txtTitle.text = title

        viewPager.clipToPadding = false
        DimensionUtil.DptoPx(activity, 15)

        // The samples come from nudge_samples when the holder is empty and from feedback_samples
        // otherwise; each starts unselected, and a null source leaves the pager with no pages.
        val list: ArrayList<FeedbackSampleModel> = ArrayList()
        if (activity.holder.isContentEmpty){
            if (activity.content.nudge_samples != null)
                for (item in activity.content.nudge_samples) {
                    val smp_model = FeedbackSampleModel()
                    smp_model.isSelected = false
                    smp_model.title = item
                    list.add(smp_model)
                }
        }else{
            if (activity.content.feedback_samples != null)
                for (item in activity.content.feedback_samples) {
                    val smp_model = FeedbackSampleModel()
                    smp_model.isSelected = false
                    smp_model.title = item
                    list.add(smp_model)
                }
        }

        adapter = SkillDevelopmentTrackingFeedbackSamplesAdapter(activity, list, viewPager, listener())
        viewPager.adapter = adapter


        // With three or more samples the pager first jumps ahead, then slides back to the first
        // sample after 800 ms.
        if (list.size >= 3) {
            viewPager.currentItem = 3
            Handler().postDelayed(Runnable { viewPager.setCurrentItem(0, true) }, 800)
        }

        btnSend.setOnClickListener(onBtnSendClick())
    }

    private fun listener(): RecyclerItemClickListener {
        // Keeps at most one sample selected: tapping the selected one returns early, and any other
        // tap moves the flag and overwrites whatever the user typed with the sample's text.
        return RecyclerItemClickListener { view, position ->
            val model = adapter.getItem(position)
            val selected = adapter.getSelectedItem()
            if (selected != null) {
                if (selected == model) {
                    return@RecyclerItemClickListener
                }
                model.isSelected = true
                selected.isSelected = false
                editComment.setText(model.title)
            } else {
                model.isSelected = true
                editComment.setText(model.title)
            }
            // Redraws the pages so that both the old and the new selection flags show.
            adapter.notifyDataSetChanged()
        }
    }

    private fun onBtnSendClick(): View.OnClickListener? {
        return View.OnClickListener { view ->
            val request = TrackingFeedbackRequestModel(
                activity.content.journey_item_id,
                editComment.text.toString(),
                activity.content.target_user.user_id,
                activity.content.lang
            )
            // Success needs no handling here; an error shows a popup with the server's status
            // message.
            val task = PostDevTrackingFeedbackTask(activity, object : ApiCallListener {
                override fun OnSuccess(result: Any?) {}

                override fun OnError(error: BaseResultModel?) {
                    PopupUtil.showAnBaseErrorPopup(
                        this@DevelopmentTrackingFeedbackFragment.context,
                        error?.statusMessage
                    )
                }
            })
            // The token and the request are set before start so the task has both when it runs.
            task.setToken(SaveLoadUtil.getUser(activity).authToken)
            task.setRequest(request)
            task.start()

            // Moves on right after starting the task, without waiting for its result, so any error
            // popup appears after navigation.
            activity.goForward()

        }
    }


}
