/*
 * Shows a review screen of the development-plan survey results, with a translated title and a
 * Continue button. onCreateView finds the views and then calls initializeUI, which reads
 * everything from the content object held by the host activity. Placeholder keys in each question
 * and answer are replaced in place before the list is handed to a RecyclerView adapter. Pressing
 * Continue asks the host activity to move forward.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning.SkillDevelopmentSurveyResultsAdapter
import com.ralsaro.journeyapp.Models.ResultModels.Content.DevPlanSurveyResult
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.Utils.StringUtil

class SkillDevelopmentReviewDevelopmentEntries: Fragment(){

    private lateinit var activity: DevelopmentPlanningManagerActivity
    private lateinit var txtTitle: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnContinue: TextView
    private lateinit var adapter: SkillDevelopmentSurveyResultsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_skill_development_review_development_entries, container, false)
        // The fragment must be attached to a DevelopmentPlanningManagerActivity, or this cast
        // throws.
        activity = getActivity() as DevelopmentPlanningManagerActivity
        txtTitle = view.findViewById(R.id.txtTitle)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        btnContinue = view.findViewById(R.id.btnContinue)
        // Must run after the views are looked up, because initializeUI writes to them.
        initializeUI()
        return view
    }

    private fun initializeUI(){
        btnContinue.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue)
        var title: String = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningReviewInfoTitle)
        val newHierName: String = activity.content.target_user.first_name
        // A title such as "Welcome {newHireName}" gets the target user's first name in place of
        // the placeholder.
        title = title.replace("{newHireName}", newHierName)
        txtTitle.text = title

        // Apply the replacement texts to each question and its answers
        val questionModels: ArrayList<DevPlanSurveyResult> = activity.content.dev_plan_survey_results!!
        // Changes are written into the same model objects that activity.content holds, so every
        // later reader of that list sees the substituted text.
        for (model in questionModels){
            if (activity.content.details != null){
                if (activity.content.details.replacement_texts != null){
                    // Keys are applied in list order, so a value that contains a later key is
                    // replaced again.
                    for (textModel in activity.content.details.replacement_texts!!){
                        model.question = model.question.replace(textModel.key, textModel.value)
                        // Strings are immutable, so each answer is replaced by index and stored
                        // back into the list.
                        for (r in 0 until model.answers.size) {
                            model.answers[r] = model.answers[r].replace(
                                textModel.key,
                                textModel.value
                            )
                        }
                    }
                }
            }
        }
        adapter = SkillDevelopmentSurveyResultsAdapter(activity, activity.content.dev_plan_survey_results)
        recyclerView.adapter = adapter

        btnContinue.setOnClickListener(onBtnContinueClick())

    }

    private fun onBtnContinueClick(): View.OnClickListener {
        return View.OnClickListener {
            // Navigation is left to the host activity.
            activity.goForward()
        }
    }

}
