/*
 * Lets a manager type a list of skill names for a target user, keeping them in the host activity's
 * holder.allInputSkills list, which is handed to a ClarifyInputSkillsLayoutList that draws one row
 * per item into pnlGoalsParent. onCreateView binds the views, then initializeUI sets the
 * translated texts, makes sure the list ends with a blank row, builds the adapter and wires the
 * buttons. After that, adapter callbacks and button clicks drive the Ok button, which appends a
 * row, and the Continue button, which moves the activity forward. updateBtnDoneUI holds the shared
 * rule for when Continue and the activity's forward button are enabled.
 */
package com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.ralsaro.journeyapp.Adapters.ClarifySkillAdapter.ClarifyInputSkillsLayoutList
import com.ralsaro.journeyapp.Interfaces.ClarifyInputSkillsListener
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.ClarifySkillManagerActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.KeyboardUtil
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.NonFocusingScrollView

class ClarifySkillInputFragment : Fragment() {

    private lateinit var activity: ClarifySkillManagerActivity
    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    private lateinit var pnlGoalsParent: LinearLayout
    private lateinit var btnOk: View
    private lateinit var txtOk: TextView
    private lateinit var btnContinue: TextView
    private lateinit var scrollView: NonFocusingScrollView

    private lateinit var adapter: ClarifyInputSkillsLayoutList



    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_clarify_skill_input, container, false)

        // Throws ClassCastException if the fragment is hosted by any other activity; every later
        // step reads content and holder through this reference.
        activity = getActivity() as ClarifySkillManagerActivity

        txtTitle = rootView.findViewById(R.id.txtTitle) as TextView
        txtInfo = rootView.findViewById(R.id.txtInfo) as TextView
        pnlGoalsParent = rootView.findViewById(R.id.pnlGoalsParent) as LinearLayout
        btnOk = rootView.findViewById(R.id.btnOk) as View
        txtOk = rootView.findViewById(R.id.txtOk) as TextView
        btnContinue = rootView.findViewById(R.id.btnContinue) as TextView
        scrollView = rootView.findViewById(R.id.scrollView) as NonFocusingScrollView

        initializeUI()

        return rootView
    }

    private fun initializeUI(){
        txtOk.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Ok)
        btnContinue.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue)

        txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyInputSkillsInfo)

        var title: String = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyInputSkillsTitle)
        // Without a target user the title keeps its template text, placeholders included.
        if (activity.content.target_user != null){
            val newHireName: String? = activity.content.target_user.first_name
            title = LanguageUtil.replaceNameString(title, "{newHireName}", newHireName, "{iyelik}", activity.content.lang);
        }
        txtTitle.text = title


        // Makes the list end with a blank row to type into. For example, ["Kotlin"] gains a blank
        // row and becomes size 2, so Continue is shown here. ["Kotlin", ""] is left as it is. A
        // null or empty list is replaced by a new list holding one blank row.
        var addFirstItem = false
        if (activity.holder.allInputSkills != null){
            if (activity.holder.allInputSkills!!.size > 0){
                if (activity.holder.allInputSkills!![activity.holder.allInputSkills!!.size - 1].name != null) {
                    if (activity.holder.allInputSkills!![activity.holder.allInputSkills!!.size - 1].name!!.length > 0) {
                        activity.holder.allInputSkills!!.add(SkillRequirementModel())
                    }
                }
                if (activity.holder.allInputSkills!!.size > 1){
                    btnContinue.visibility = View.VISIBLE
                }
            }else{
                addFirstItem = true
            }

        }else{
            addFirstItem = true
        }

        if (addFirstItem){
            // The adapter is given this same list object, so the holder and the adapter work on
            // one list.
            activity.holder.allInputSkills = ArrayList()
            activity.holder.allInputSkills!!.add(SkillRequirementModel())
        }


        // Ok starts hidden and is only expanded once a row reports a non-zero text length.
        btnOk.visibility = View.GONE

        adapter = ClarifyInputSkillsLayoutList(activity, pnlGoalsParent, activity.holder.allInputSkills!!, activity.content.lang, adapterListener(), scrollView)

        btnOk.setOnClickListener(btnOkClick())
        btnContinue.setOnClickListener(btnContinueClick())

        // Must run after the adapter is assigned, because it reads adapter.allItems. For
        // ["Kotlin", ""], this collapses the Continue button shown above, since the last row is
        // empty.
        updateBtnDoneUI()
    }




    private fun adapterListener() : ClarifyInputSkillsListener {
        return object : ClarifyInputSkillsListener {
            /**
             * textLength is the new text length of the edited row. If the only row is cleared,
             * Continue is first expanded, but updateBtnDoneUI then sees size 1, collapses it again
             * and disables forward.
             */
            override fun onItemStatusChange(textLength: Int) {
                if (textLength == 0){
                    //hide and disable ok button

                    if (adapter.allItems.size == 1 && (adapter.allItems[0].name == null || adapter.allItems[0].name!!.length == 0)){
                        AnimationUtil.expand(btnContinue)
                        AnimationUtil.collapse(btnOk)
                        activity.updateBtnForwardVisibility(true)
                        updateBtnDoneUI()
                        return

                    }else {
                        AnimationUtil.collapse(btnOk)
                        activity.updateBtnForwardVisibility(false)
                    }
                }else{
                    //show and enable ok button
                    AnimationUtil.expand(btnOk, scrollView)
                    activity.updateBtnForwardVisibility(true)
                }

                updateBtnDoneUI()
            }

            override fun onItemDeleted() {
                updateBtnDoneUI()
            }

            override fun onItemFocused() {
                // Unlike onItemStatusChange, nothing calls updateBtnDoneUI after this, so a single
                // empty row leaves Continue expanded and forward enabled.
                if (adapter.allItems.size == 1 && (adapter.allItems[0].name == null || adapter.allItems[0].name!!.length == 0)){
                    AnimationUtil.expand(btnContinue)
                    AnimationUtil.collapse(btnOk)
                    activity.updateBtnForwardVisibility(true)
                }
            }

            override fun onCommaTyped() {
                // Typing a comma acts like tapping Ok, which appends a new blank row.
                btnOk.callOnClick()
            }

        }
    }

    /**
     * Continue and forward are enabled only with two or more items whose last name is non-empty.
     * For example, ["Kotlin", "Java"] enables them, ["Kotlin", ""] does not, and ["Kotlin"] does
     * not because its size is 1.
     */
    private fun updateBtnDoneUI(){
        if (adapter.allItems.size == 0){
            //hide and disable button
            AnimationUtil.collapse(btnContinue)
            activity.updateBtnForwardVisibility(false)
        }else {
            val lastItem: SkillRequirementModel = adapter.allItems[adapter.allItems.size - 1]
            if (adapter.allItems.size > 1 && lastItem.name != null && lastItem.name!!.length > 0){
                //show and enable button
                AnimationUtil.expand(btnContinue, scrollView)
                activity.updateBtnForwardVisibility(true)
            }else{
                //hide and disable button
                AnimationUtil.collapse(btnContinue)
                activity.updateBtnForwardVisibility(false)
            }
        }
    }






    fun onKeyboardOpen(){
        // Posting defers the scroll until after pending layout, so fullScroll sees the height the
        // keyboard leaves. The focused view is captured first and refocused afterwards because
        // fullScroll can move focus to the bottom view.
        scrollView.post {
            var currentFocus: View? = null
            currentFocus = activity.currentFocus

            scrollView.fullScroll(View.FOCUS_DOWN)
            if (currentFocus != null) currentFocus.requestFocus()
        }
    }


    private fun btnOkClick(): View.OnClickListener{
        return View.OnClickListener {
            // The new blank row becomes the last item, so updateBtnDoneUI hides Continue until it
            // is filled. Ok stays collapsed until the user types again.
            adapter.addItem(SkillRequirementModel())
            AnimationUtil.collapse(btnOk)
            updateBtnDoneUI()
        }
    }

    private fun btnContinueClick(): View.OnClickListener{
        return View.OnClickListener {

            // The keyboard is hidden before goForward so it does not stay open over the next step.
            KeyboardUtil.hideSoftKeyboard(activity, btnContinue)


            activity.goForward()

        }
    }

}
