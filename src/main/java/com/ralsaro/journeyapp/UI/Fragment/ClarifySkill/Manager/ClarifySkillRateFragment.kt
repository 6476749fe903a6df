/*
 * A fragment that shows the activity's current skill as a single horizontal row of rating choices,
 * with a title and description filled in from the activity's content. onCreateView binds the views
 * and then initializeUI, which builds the choices, attaches the adapter and wires the taps. A tap
 * on a choice marks it as the only selected one and schedules the activity's goForward after a
 * delay. The OK button calls goForward at once. The choice list and its selection flags live on
 * the shared skill model, so they carry over whenever the fragment is rebuilt for the same skill.
 */
package com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsaro.journeyapp.Adapters.Survey.SurveyAnswersRateTextRecyclerAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel
import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionChoiceModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.ClarifySkillManagerActivity
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.SpanningLinearLayoutManager

class ClarifySkillRateFragment : Fragment() {

    private lateinit var activity: ClarifySkillManagerActivity

    /**
     * A single Runnable instance is kept so that removeCallbacks can find and cancel a pending
     * forward step before a new one is posted.
     */
    private val forwardRunnable = Runnable { activity.goForward() }

    private lateinit var skillRequirement: SkillRequirementModel

    private lateinit var txtTopInfo: TextView
    private lateinit var txtIndicator: TextView
    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var txtRateMin: TextView
    private lateinit var txtRateMax: TextView
    private lateinit var txtOk: TextView
    private lateinit var btnOk: View

    private lateinit var adapter: SurveyAnswersRateTextRecyclerAdapter

    /**
     * Sets how many fallback choices are built when the skill has none of its own. A value of 5
     * yields the labels "1" to "5".
     */
    private val rateStep = 5

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view: View = inflater.inflate(R.layout.fragment_clarify_skill_rate, container, false)

        activity = getActivity() as ClarifySkillManagerActivity

        // The `!!` throws if the holder has no current final skill, so the activity must set one
        // before this fragment's view is created.
        skillRequirement = activity.holder.currentFinalSkill!!

        txtTopInfo = view.findViewById<View>(R.id.txtTopInfo) as TextView

        txtIndicator = view.findViewById<View>(R.id.txtIndicator) as TextView
        txtTitle = view.findViewById<View>(R.id.txtTitle) as TextView
        txtInfo = view.findViewById<View>(R.id.txtInfo) as TextView

        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        txtRateMin = view.findViewById<View>(R.id.txtRateMin) as TextView
        txtRateMax = view.findViewById<View>(R.id.txtRateMax) as TextView
        txtOk = view.findViewById<View>(R.id.txtOk) as TextView

        val llm: SpanningLinearLayoutManager = SpanningLinearLayoutManager(activity)
        llm.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = llm

        btnOk = view.findViewById<View>(R.id.btnOk)

        initializeUI()

        return view

    }

    private fun initializeUI() {

        txtTopInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.OnlyVisibleToYou)
        txtRateMin.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyRateMin)
        txtRateMax.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyRateMax)
        txtOk.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Ok)

        val defaultTitle: String = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyRateOtherTitle)

        val currentFinalSkillIndex = activity.getCurrentFinalSkillIndex()

        // The indicator adds 4 to the one-based skill position. For example, index 0 shows "5" and
        // index 2 shows "7".
        txtIndicator.text = (currentFinalSkillIndex + 1 + 4).toString()

        var title: String = if (currentFinalSkillIndex == 0) {
            StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyRateFirstTitle)
        } else {
            StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyRateOtherTitle)
        }


        // When target_user is null, the {newHireName} placeholder stays in the title as literal
        // text.
        if (activity.content.target_user != null) {
            title = title.replace("{newHireName}", activity.content.target_user.first_name)
        }


        title = title.replace("{skillName}", skillRequirement.name)

        txtTitle.text = StringUtil.getSpannedText(title)

        // An empty or null description hides the info view entirely rather than showing a blank
        // line.
        if (skillRequirement.desc == null || skillRequirement.desc.length == 0) {
            txtInfo.visibility = View.GONE
        } else {
            txtInfo.text = skillRequirement.desc
        }

        val choices: ArrayList<SurveyQuestionChoiceModel> = ArrayList()

        // Without predefined choices, fall back to a 1..rateStep scale
        if (skillRequirement.choices == null || skillRequirement.choices.size == 0) {
            if (rateStep > 0) {
                for (i in 0 until rateStep) {
                    val choiceModel: SurveyQuestionChoiceModel = SurveyQuestionChoiceModel()
                    choiceModel.choice_text = (i + 1).toString()
                    choices.add(choiceModel)
                }
            }
            // The generated list is written back onto the shared skill model. A later rebuild for
            // this skill therefore reuses the same choice objects, along with any isSelected flag
            // set on them.
            skillRequirement.choices = choices
        }

        adapter = SurveyAnswersRateTextRecyclerAdapter(activity, skillRequirement.choices, adapterListener())
        recyclerView.adapter = adapter


        // A selection can already exist when the skill's choices were selected on an earlier
        // visit. In that case the OK button is shown and the forward control is enabled. Otherwise
        // forward stays hidden until a tap.
        if (adapter.getSelectedItemPos() != null) {
            btnOk.visibility = View.VISIBLE
            activity.updateBtnForwardVisibility(true)
        } else {
            activity.updateBtnForwardVisibility(false)
        }


        btnOk.setOnClickListener(onBtnOkClick())

    }

    /**
     * Keeps at most one choice selected at a time. Tapping a new choice clears the old one and
     * refreshes both rows, while tapping the already selected choice leaves it selected.
     */
    private fun adapterListener(): RecyclerItemClickListener {
        return RecyclerItemClickListener() { view, position ->

            val clickedModel = adapter.getItem(position)

            if (!clickedModel.isSelected) {
                val selectedItemPos = adapter.getSelectedItemPos()
                if (selectedItemPos != null) {
                    val model = adapter.getItem(selectedItemPos)
                    model.isSelected = false
                    adapter.notifyItemChanged(selectedItemPos)
                }
                clickedModel.isSelected = true
            }

            adapter.isClick = true
            adapter.notifyItemChanged(position)

            // goForward runs 900 ms after the latest tap, including a tap on the already selected
            // choice, so quick repeated taps move on once.
            recyclerView.removeCallbacks(forwardRunnable)
            recyclerView.postDelayed(forwardRunnable, 900)
        }
    }

    /**
     * Moves forward immediately, unlike a choice tap, which waits 900 ms.
     */
    private fun onBtnOkClick(): View.OnClickListener {
        return View.OnClickListener {
            activity.goForward()
        }
    }

}
