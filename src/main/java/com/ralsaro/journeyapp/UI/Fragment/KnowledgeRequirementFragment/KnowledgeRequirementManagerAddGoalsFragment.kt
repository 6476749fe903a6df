/*
 * Builds a screen where the user types a list of knowledge goal titles into the hosting activity's
 * content, one editable row per KnowledgeRequirementModel. onCreateView binds the views and then
 * calls initializeUI, which localizes the labels, puts the target user's name into the info text
 * and makes sure activity.content.knowledge_requirements exists and ends with a blank item. That
 * same list object is then handed to the adapter. The adapter reports text changes and deletions
 * through a listener, which shows or hides the Ok button and re-checks the Done button. Ok appends
 * a blank row, and Done hands control back to the activity through goForward.
 */
package com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Adapters.KnowledgeRequirementAdapters.KnowledgeRequirementManagerAddGoalLayoutList
import com.ralsaro.journeyapp.Interfaces.KnowledgeRequirementAddGoalAdapterListener
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity.KnowledgeRequirementManagerActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.NonFocusingScrollView

class KnowledgeRequirementManagerAddGoalsFragment : Fragment() {

    /**
     * Typed to the concrete activity because content and goForward are read from it.
     */
    private lateinit var activity : KnowledgeRequirementManagerActivity

    private lateinit var txtInfo: TextView
    private lateinit var pnlGoalsParent: LinearLayout
    private lateinit var txtOk: TextView
    private lateinit var btnOk: View

    private lateinit var txtDone: TextView
    private lateinit var btnDone: View

    private lateinit var scrollView: NonFocusingScrollView

    private lateinit var adapter: KnowledgeRequirementManagerAddGoalLayoutList

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_knowledge_requirement_manager_add_goals, container, false)


        // The cast throws if the fragment is hosted by any other activity. It must run before
        // initializeUI, which reads activity.content.
        activity = getActivity() as KnowledgeRequirementManagerActivity

        txtInfo = view.findViewById(R.id.txtInfo)
        pnlGoalsParent = view.findViewById(R.id.pnlGoalsParent)

        txtOk = view.findViewById(R.id.txtOk)
        btnOk = view.findViewById(R.id.btnOk)

        txtDone = view.findViewById(R.id.txtDone)
        btnDone = view.findViewById(R.id.btnDone)

        scrollView = view.findViewById(R.id.scrollView)

        // Runs only after every lateinit view above is assigned, since reading one earlier throws
        // UninitializedPropertyAccessException.
        initializeUI()

        return view
    }

    private fun initializeUI() {
        txtDone.text = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.Done)
        txtOk.text = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.Ok)

        var text = StringUtil.getStringForLanguage(activity,activity.content.lang,R.string.KnowledgeRequirementManagerAddGoalsInfo)

        // Put the target user's name into the info text
        if(activity.content.target_user != null){
            val name = activity.content.target_user.first_name
            // Passes the name, both placeholder tokens and the content language to LanguageUtil.
            // Without a target user the placeholders stay in the text.
            text = LanguageUtil.replaceNameString(text,"{newHireName}",name,"{iyelik}",activity.content.lang)
        }
        txtInfo.text = text

        // Prepared items
        val items : ArrayList<KnowledgeRequirementModel>
        if(activity.content.knowledge_requirements != null && activity.content.knowledge_requirements.size > 0){

            items = activity.content.knowledge_requirements

            // Add blank field if the last item is not blank
            val lastItem = activity.content.knowledge_requirements[activity.content.knowledge_requirements.size - 1]
            // For example, titles ["A", "B"] become ["A", "B", blank]. A list whose last title is
            // null or empty is left alone, so returning to this screen does not stack up extra
            // blanks.
            if(lastItem.knowledge_title != null && lastItem.knowledge_title.length > 0){
                activity.content.knowledge_requirements.add(KnowledgeRequirementModel())
            }

            // Check if there is more than 3 items, then show the done button
            if(activity.content.knowledge_requirements.size > 3){
                // The count includes the appended blank, so three real titles plus a blank gives 4
                // and shows Done.
                btnDone.visibility = View.VISIBLE
            }

        }else{
            // Prepare as new array
            activity.content.knowledge_requirements = ArrayList()
            items = activity.content.knowledge_requirements
            // A null or empty list is replaced with one holding a single blank item, so the
            // adapter always has a row to edit.
            items.add(KnowledgeRequirementModel())
        }
        // Ok starts hidden and only expands once the listener reports text in a row.
        btnOk.visibility = View.GONE

        // Prepare adapter
        adapter = KnowledgeRequirementManagerAddGoalLayoutList(activity,pnlGoalsParent,items,activity.content.lang,adapterListener(),scrollView)

        btnOk.setOnClickListener(btnOkClick())
        btnDone.setOnClickListener(btnDoneClick())

        // Must follow the adapter assignment because updateBtnDoneUI reads adapter.allItems.
        updateBtnDoneUI()
    }

    private fun adapterListener() : KnowledgeRequirementAddGoalAdapterListener{
        return object : KnowledgeRequirementAddGoalAdapterListener{
            /**
             * A length of 0 means the edited row is empty, so there is nothing to confirm and Ok
             * collapses.
             */
            override fun onItemStatusChange(textLength: Int) {
                // Expand Ok Button, when there is at least 1 character in an item
                if(textLength == 0){
                    AnimationUtil.collapse(btnOk)
                }else{
                    AnimationUtil.expand(btnOk,scrollView)
                }

                updateBtnDoneUI()
            }

            override fun onItemFocused() {

            }

            override fun onItemDeleted() {
                updateBtnDoneUI()
            }
        }
    }

    /**
     * Done shows only when there are more than 3 items and the last title is null or empty. For
     * example, 4 items ending in a blank expands it, 4 items ending in "X" collapses it, and 3
     * items always collapses it.
     */
    private fun updateBtnDoneUI(){

        // No items at all
        if(adapter.allItems.size == 0){
            AnimationUtil.collapse(btnDone)
            return
        }

        val lastItem = adapter.allItems[adapter.allItems.size - 1]
        val lastItemText = lastItem.knowledge_title

        // Check if there are more than 3 items, then check if the last item is blank, if yes, show done button
        if(adapter.allItems.size > 3 && (lastItemText == null || lastItemText.length == 0)){
            AnimationUtil.expand(btnDone,scrollView)

        // 3 or fewer items, or the last item is not blank, hide done button
        }else{
            AnimationUtil.collapse(btnDone)
        }

    }

    /**
     * Public so it can be called from outside the fragment. The posted block runs after pending
     * layout, and the focused view is captured first because fullScroll(FOCUS_DOWN) can move focus
     * to the bottom view. Focus is then requested back.
     */
    fun onKeyboardOpen(){
        scrollView.post {
            val focusedItem = activity.currentFocus
            scrollView.fullScroll(View.FOCUS_DOWN)

            if(focusedItem != null){
                focusedItem.requestFocus()
            }
        }
    }

    /**
     * Adding a blank last row means updateBtnDoneUI can now show Done if the count exceeds 3.
     */
    private fun btnOkClick() : View.OnClickListener{
        return View.OnClickListener {
            // Add more item
            adapter.addItem(KnowledgeRequirementModel())

            // Collapse Ok Button
            AnimationUtil.collapse(btnOk)

            updateBtnDoneUI()
        }
    }

    private fun btnDoneClick() : View.OnClickListener{
        return View.OnClickListener {
            // Leaves the next step to the activity, and this fragment does no validation of its
            // own.
            activity.goForward()
        }
    }


}
