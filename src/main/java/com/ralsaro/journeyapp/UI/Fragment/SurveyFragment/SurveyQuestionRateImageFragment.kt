/*
 * Shows one rating survey question as a horizontal row of tappable choices. It reads the question
 * from the hosting SurveyActivity and writes selection state back into that question's choice
 * models. onCreateView binds the views and then calls initializeUI, which builds numbered choices
 * from options.step when the question has none, marks the stored value as selected, and wires up
 * the adapter and the OK button. A tap selects one choice and schedules a delayed move forward
 * through the activity, while the OK button moves forward at once. A timer running between
 * onResume and onPause writes each tick's seconds count into question.durationSeconds.
 */
package com.ralsaro.journeyapp.UI.Fragment.SurveyFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Adapters.Survey.SurveyAnswersRateImageRecyclerAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Interfaces.TimerListener
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionChoiceModel
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.SurveyActivity
import com.ralsaro.journeyapp.Utils.TimerHandlerModel
import com.ralsaro.journeyapp.Views.SpanningLinearLayoutManager

class SurveyQuestionRateImageFragment : Fragment() {
    //region VARIABLES
    private lateinit var activity: SurveyActivity
    private lateinit var txtQuestionIndicator: TextView
    private lateinit var txtQuestion: TextView
    private lateinit var txtDesc: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnOk: View
    private lateinit var adapter: SurveyAnswersRateImageRecyclerAdapter
    private var question: SurveyQuestionModel? = null

    /**
     * One Runnable instance is kept so that a later tap can cancel the pending move forward by
     * identity before posting it again.
     */
    private val forwardRunnable = Runnable { activity.goForward() }
    /**
     * The safe call makes ticks do nothing until initializeUI assigns question.
     */
    private val timerHandler : TimerHandlerModel = TimerHandlerModel(1L, object : TimerListener {
        override fun onTick(seconds: Int) {
            question?.durationSeconds = seconds
        }
    })
    //endregion

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_survey_question_rate_image, container, false)
        // Everything below reads state from SurveyActivity, so the cast throws ClassCastException
        // under any other host activity.
        activity = getActivity() as SurveyActivity
        txtQuestionIndicator = v.findViewById(R.id.txtQuestionIndicator)
        txtQuestion = v.findViewById(R.id.txtQuestion)
        txtDesc = v.findViewById(R.id.txtDesc)
        recyclerView = v.findViewById(R.id.recyclerView)

        val llm = SpanningLinearLayoutManager(activity)
        llm.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = llm

        btnOk = v.findViewById(R.id.btnOk)

        initializeUI()

        return v
    }

    private fun initializeUI() {
        txtQuestionIndicator.text = activity.holder.idForQuestionIndicator.toString()
        question = activity.currentQuestion
        txtQuestion.text = question?.question

        // The description view is hidden when sub_text is null or empty.
        if (question?.sub_text != null && question?.sub_text!!.length > 0) {
            txtDesc.text = question?.sub_text
        } else {
            txtDesc.visibility = View.GONE
        }

        val choiceList = ArrayList<SurveyQuestionChoiceModel>()

        //Rate part starts here
        if (question!!.choices == null || question!!.choices.size == 0 ) {
            // With no choices, a step of N produces choices labelled "1" to "N", so step 5 gives 1
            // through 5; a step of zero or less leaves the list empty.
            val step = question!!.options.step

            if (step > 0) {
                for (i in 0..step-1) {
                    val answerModel = SurveyQuestionChoiceModel()
                    answerModel.choice_text = (i+1).toString()
                    choiceList.add(answerModel)
                }
            }

            // Storing the list on the shared question lets a later visit reuse these choices and
            // their selection instead of generating new ones.
            question!!.choices = choiceList
        }

        if (question!!.value != null) {
            // value is treated as a 1-based position, so value 3 selects index 2; it must lie
            // within 1..choices.size.
            question!!.choices[question!!.value!!.toInt() - 1].isSelected = true
        }

        adapter = SurveyAnswersRateImageRecyclerAdapter(activity, question!!.choices, question!!.options.shape, adapterListener())
        recyclerView.adapter = adapter
        // An already answered question shows OK and the forward button immediately.
        if (adapter.getSelectedItemPos() != null) {
            btnOk.visibility = View.VISIBLE
            activity.updateBtnForwardVisibility(true)
        }

        btnOk.setOnClickListener(onBtnOkClick())

    }

    private fun adapterListener() : RecyclerItemClickListener {
        return object: RecyclerItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Taps are ignored once the survey is completed.
                if (activity.holder.isSurveyCompleted)
                    return

                val selectedItem = adapter.getItem(position)

                // The previous selection is cleared first, so at most one choice is selected;
                // tapping the selected choice keeps it selected but still schedules the move
                // forward.
                if (!selectedItem.isSelected) {
                    if (adapter.getSelectedItemPos() != null) {
                        adapter.getItem(adapter.getSelectedItemPos()!!).isSelected = false
                    }

                    selectedItem.isSelected = true

                }


                adapter.isClick = true
                adapter.notifyDataSetChanged()
                // Give the selection time to show before moving on; only the latest tap moves on.
                recyclerView.removeCallbacks(forwardRunnable)
                recyclerView.postDelayed(forwardRunnable, 900L)
            }
        }
    }

    private fun onBtnOkClick() : View.OnClickListener {
        return View.OnClickListener {
            activity.goForward()
        }
    }

    override fun onResume() {
        // The timer runs only while the fragment is resumed.
        timerHandler.resumeTimer()
        super.onResume()
    }

    override fun onPause() {
        timerHandler.stopTimer()
        super.onPause()
    }

}
