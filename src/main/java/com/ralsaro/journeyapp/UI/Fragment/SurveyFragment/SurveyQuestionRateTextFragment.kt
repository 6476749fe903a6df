/*
 * Shows one rating question from the hosting SurveyActivity as a horizontal row of choices and
 * marks any saved answer as selected. If the question has no choices, it builds numbered ones from
 * the step option and stores them back on the question. A tap moves the single selection inside
 * the adapter and then schedules a delayed move to the next question, while the OK button moves
 * forward at once. A timer runs only while the fragment is resumed and writes its tick value into
 * the question's durationSeconds. onCreateView must bind every view before initializeUI reads
 * them.
 */
package com.ralsaro.journeyapp.UI.Fragment.SurveyFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Adapters.Survey.SurveyAnswersRateTextRecyclerAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Interfaces.TimerListener
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionChoiceModel
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.SurveyActivity
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Utils.TimerHandlerModel
import com.ralsaro.journeyapp.Views.SpanningLinearLayoutManager

class SurveyQuestionRateTextFragment : Fragment() {

    private lateinit var activity : SurveyActivity
    private lateinit var txtQuestionIndicator: TextView
    private lateinit var txtQuestion: TextView
    private lateinit var txtDesc: TextView
    private lateinit var recyclerView: RecyclerView

    private lateinit var txtRateMin: TextView
    private lateinit var txtRateMax: TextView

    private lateinit var btnOk: View
    private lateinit var txtOk: TextView

    private lateinit var adapter: SurveyAnswersRateTextRecyclerAdapter

    private  var question: SurveyQuestionModel? = null

    /**
     * Kept as one instance so removeCallbacks can find and cancel an earlier pending forward move.
     */
    private val forwardRunnable = Runnable { activity.goForward() }

    private var timerHandler = TimerHandlerModel(tickSeconds = 1, listener = object : TimerListener {
        override fun onTick(durationSeconds: Int) {
            // question stays null until initializeUI runs, so the ?. skips any tick that arrives
            // before then.
            question?.durationSeconds = durationSeconds
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_survey_question_rate_text, container, false)

        // The cast fails with ClassCastException if this fragment is hosted by any other activity.
        activity = super.getActivity() as SurveyActivity

        txtQuestionIndicator = view.findViewById(R.id.txtQuestionIndicator)
        txtQuestion = view.findViewById(R.id.txtQuestion)
        txtDesc = view.findViewById(R.id.txtDesc)
        recyclerView = view.findViewById(R.id.recyclerView)
        val linearLayoutManager = SpanningLinearLayoutManager(activity)
        // Horizontal orientation lays the rating choices out side by side, with the min and max
        // labels at the ends.
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager

        txtRateMin = view.findViewById(R.id.txtRateMin)
        txtRateMax = view.findViewById(R.id.txtRateMax)

        txtOk = view.findViewById(R.id.txtOk)
        btnOk = view.findViewById(R.id.btnOk)

        initializeUI()

        return view
    }

    private fun initializeUI() {

        txtOk.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Ok)

        txtQuestionIndicator.text = activity.holder.idForQuestionIndicator.toString()

        question = activity.currentQuestion

        txtQuestion.text = question?.question

        val desc = question?.sub_text
        // The description view is hidden when sub_text is null or empty.
        if(desc != null && desc.length > 0) {
            txtDesc.text = desc
        } else {
            txtDesc.visibility = View.GONE
        }

        // The !! throws if the activity has no current question.
        txtRateMin.text = question!!.options.min_value
        txtRateMax.text = question!!.options.max_value

        val options = ArrayList<SurveyQuestionChoiceModel>()

        // Without predefined choices, build one choice per step labelled 1..step
        if (question!!.choices == null || question!!.choices.size == 0){
            val step = question!!.options.step
            if (step > 0){
                // For example, step 5 yields the choices "1" to "5". A step of 0 or less leaves an
                // empty list, which is still stored on the question.
                for (i in 1..step){
                    val option = SurveyQuestionChoiceModel()
                    option.choice_text = i.toString()
                    options.add(option)
                }
            }

            question!!.choices = options
        }

        if (question!!.value != null){
            // value is read as a 1-based position into choices, so a value of 3 marks index 2 as
            // selected.
            question!!.choices[question!!.value.toInt() - 1].isSelected = true
        }

        adapter = SurveyAnswersRateTextRecyclerAdapter(activity, question!!.choices, adapterListener())
        recyclerView.adapter = adapter

        // The OK button and the activity's forward button appear only when an answer is already
        // selected.
        if (adapter.getSelectedItemPos() != null){
            btnOk.visibility = View.VISIBLE
            activity.updateBtnForwardVisibility(true)
        }

        btnOk.setOnClickListener(onBtnOkClick())

    }

    /**
     * Taps are ignored once the survey is completed. Clearing the previous selection first keeps
     * at most one choice selected. Tapping the choice that is already selected leaves it selected.
     */
    private fun adapterListener() = RecyclerItemClickListener { view, position ->
        if (activity.holder.isSurveyCompleted) return@RecyclerItemClickListener

        val selectedChoice = adapter.getItem(position)

        if(!selectedChoice.isSelected) {
            val prevPosition = adapter.getSelectedItemPos()
            if(prevPosition != null) {
                adapter.getItem(prevPosition).isSelected = false
                adapter.notifyItemChanged(prevPosition)
            }

            selectedChoice.isSelected = true
        }

        adapter.isClick = true
        adapter.notifyItemChanged(position)

        // Moves on 900 ms after the latest tap, even when the tapped choice was already selected, so the
        // changed items stay visible until the next question shows.
        recyclerView.removeCallbacks(forwardRunnable)
        recyclerView.postDelayed(forwardRunnable, 900)

    }

    private fun onBtnOkClick() = View.OnClickListener {
        // Moves forward at once, without the 900 ms delay used for taps.
        activity.goForward()
    }

    override fun onResume() {
        // Starting the timer on resume and stopping it on pause means time is counted only while
        // the fragment is in the foreground.
        timerHandler.resumeTimer()
        super.onResume()
    }

    override fun onPause() {
        timerHandler.stopTimer()
        super.onPause()
    }

}
