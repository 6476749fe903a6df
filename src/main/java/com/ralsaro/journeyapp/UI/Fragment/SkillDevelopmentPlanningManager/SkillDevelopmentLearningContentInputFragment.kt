/*
 * A fragment for entering learning-content items for the skill selected in
 * DevelopmentPlanningManagerActivity. onCreateView binds the views, and initializeUI then
 * localizes the texts and builds the title. It makes sure the holder's allLearningContents list
 * ends with a blank item and hands that list itself to SkillDevelopmentTrainingLayoutList. The
 * adapter reports text changes and deletions through the listener, which shows or hides Ok and
 * re-evaluates Continue. Ok appends another blank item, and Continue hands control back to the
 * activity's goForward.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning.SkillDevelopmentTrainingLayoutList
import com.ralsaro.journeyapp.Interfaces.KnowledgeRequirementAddGoalAdapterListener
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementsDocumentModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.NonFocusingScrollView

class SkillDevelopmentLearningContentInputFragment : Fragment() {

    /**
     * Set in onCreateView, and the source of the language, target user and holder state used
     * throughout.
     */
    private lateinit var activity: DevelopmentPlanningManagerActivity;
    private lateinit var adapter: SkillDevelopmentTrainingLayoutList;

    private lateinit var scrollView: NonFocusingScrollView;
    private lateinit var btnContinue: TextView;
    private lateinit var btnOk: View;
    private lateinit var pnlTrainingsParent: LinearLayout;
    private lateinit var txtTitle: TextView;
    private lateinit var txtTrainingContent: TextView;
    private lateinit var txtInfo: TextView;
    private lateinit var txtOk: TextView;

    public override fun onCreateView(inflater: LayoutInflater,
                                     container: ViewGroup?,
                                     savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_skill_development_learning_content_input, container, false);
        // The cast throws if the fragment is hosted by any other activity.
        activity = getActivity() as DevelopmentPlanningManagerActivity;

        scrollView = view.findViewById(R.id.scrollView) as NonFocusingScrollView;
        txtTrainingContent = view.findViewById(R.id.txtTrainingContent) as TextView;
        txtTitle = view.findViewById(R.id.txtTitle) as TextView;
        txtInfo = view.findViewById(R.id.txtInfo) as TextView;
        pnlTrainingsParent = view.findViewById(R.id.pnlTrainingsParent) as LinearLayout;

        txtOk = view.findViewById(R.id.txtOk) as TextView;
        btnOk = view.findViewById(R.id.btnOk) as View;
        btnContinue = view.findViewById(R.id.btnContinue) as TextView;

        // This must come after every findViewById above, because initializeUI reads these lateinit
        // fields.
        initializeUI();
        return view;
    }

    private fun initializeUI(){
        txtTrainingContent.setText(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.TrainingContent));
        txtInfo.setText(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningAddTrainingDesc));
        txtOk.setText(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Ok));
        btnContinue.setText(StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue));

        val strDescription: String = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningAddTrainingTitle);
        val targetUserName: String? = activity.content.target_user.first_name;
        // Fills {newHireName} with the target user's first name, letting LanguageUtil handle
        // {iyelik} for the content language; {skillName} is replaced next.
        val strDescription2: String = LanguageUtil.replaceNameString(strDescription, "{newHireName}", targetUserName, "{iyelik}", activity.content.lang);
        val strDescription3: String = strDescription2.replace("{skillName}", activity.holder.selectedSkill.name);
        txtTitle.setText(StringUtil.getSpannedText(strDescription3));


        val items: ArrayList<KnowledgeRequirementsDocumentModel>
        // A list that exists and is non-empty is reused. For example, with 2 items whose last has
        // a document_url, a blank third item is appended below, giving 3.
        if (activity.holder.allLearningContents != null && activity.holder.allLearningContents!!.size > 0){
            items = activity.holder.allLearningContents!!
            val lastItem: KnowledgeRequirementsDocumentModel = items.get(activity.holder.allLearningContents!!.size - 1)
            // append a blank item when the last one is already filled
            if(lastItem.document_url != null && lastItem.document_url!!.length > 0){
                activity.holder.allLearningContents!!.add(KnowledgeRequirementsDocumentModel())
            }
            if(activity.holder.allLearningContents!!.size > 0){
                // Continue is made visible here, but updateBtnContinueUI at the end of
                // initializeUI decides its final state.
                btnContinue.visibility = View.VISIBLE
            }
        }
        else{
            // add blank item to be able to enter new learning content
            activity.holder.allLearningContents = ArrayList<KnowledgeRequirementsDocumentModel>()
            items = activity.holder.allLearningContents!!
            items.add(KnowledgeRequirementsDocumentModel())
        }

        // Ok stays hidden until the adapter reports typed text.
        btnOk.visibility = View.GONE
        // The adapter gets the holder's list, so its additions and deletions land in
        // activity.holder.allLearningContents.
        adapter = SkillDevelopmentTrainingLayoutList(activity, pnlTrainingsParent, items, activity.content.lang!!, adapterListener(), scrollView);

        btnOk.setOnClickListener(btnOkClick());
        btnContinue.setOnClickListener (onContinueClick())
        updateBtnContinueUI()
    }


    private fun adapterListener() : KnowledgeRequirementAddGoalAdapterListener{
        return object : KnowledgeRequirementAddGoalAdapterListener {

            /**
             * A length of 0 collapses Ok; any other length expands it, passing scrollView to
             * AnimationUtil.expand. Continue is re-evaluated either way.
             */
            override fun onItemStatusChange(textLength: Int) {
                // item's written text status changed and we have to update status of the button
                if(textLength == 0){
                    AnimationUtil.collapse(btnOk)
                }
                else{
                    AnimationUtil.expand(btnOk, scrollView);
                }

                updateBtnContinueUI();
            }

            override fun onItemFocused() {
            }

            /**
             * A deletion can change which item is last, so Continue is recomputed.
             */
            override fun onItemDeleted() {
                updateBtnContinueUI();
            }
        }
    }

    /**
     * Continue Button is shown when there are items and the last item's document url is empty,
     * otherwise it is hidden.
     * */
    private fun updateBtnContinueUI(){
        // With no items left, Continue is hidden.
        if(adapter.allItems.size == 0){
            AnimationUtil.collapse(btnContinue)
        }
        else{
            val lastTitle: String? = adapter.allItems.get(adapter.allItems.size - 1).document_url;
            // For example, a last item with document_url null or "" shows Continue, while a last
            // item with a non-empty URL hides it, because a blank item has not yet been added.
            if (adapter.allItems.size > 0 && (lastTitle == null || lastTitle.length == 0)){
                AnimationUtil.expand(btnContinue, scrollView);
            }
            else{
                AnimationUtil.collapse(btnContinue)
            }
        }
    }

    /**
     * Add new blank item. When user clicks Ok button blank item has to be added and Ok button has to be hidden
     * */
    private fun btnOkClick(): View.OnClickListener? {
        // After the blank item is appended, the last item is empty, so updateBtnContinueUI will
        // expand Continue.
        return View.OnClickListener { v: View? ->
            adapter.addItem(KnowledgeRequirementsDocumentModel());
            AnimationUtil.collapse(btnOk)
            updateBtnContinueUI()
        }
    }

    /**
     * Click event listener for Continue Button
     * */
    private fun onContinueClick(): View.OnClickListener? {
        // Navigation is left entirely to the activity; this fragment saves nothing itself before
        // calling goForward.
        return View.OnClickListener { v: View? ->
            // go forward
            activity.goForward();
        }
    }
}
