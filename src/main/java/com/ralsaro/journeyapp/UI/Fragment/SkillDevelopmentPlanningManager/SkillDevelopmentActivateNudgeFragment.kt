/*
 * Shows the manager a list of nudge samples for the selected skill and lets them pick or write
 * some before continuing. onCreateView binds the views and calls initializeUI. initializeUI fills
 * the texts from the host activity's content and prepares the shared sample list on
 * activity.holder, then attaches the adapter. The adapter listener toggles selection, reorders
 * rows through the adapter's slide methods and scrolls to the moved row. It also expands or
 * collapses the continue button according to how many items are selected.
 */
package com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsaro.journeyapp.Adapters.SkillDevelopmentPlanning.SkillDevelopmentNudgeSamplesAdapter
import com.ralsaro.journeyapp.Interfaces.RecyclerAnimationListener
import com.ralsaro.journeyapp.Models.ResultModels.DevPlanNudge.NudgeSampleModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.DevelopmentPlanningManagerActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.KeyboardUtil
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class SkillDevelopmentActivateNudgeFragment : Fragment() {

    private lateinit var activity : DevelopmentPlanningManagerActivity

    private lateinit var scrollView : NestedScrollView
    private lateinit var txtTitle : TextView
    private lateinit var txtInfo : TextView
    private lateinit var txtTrack : TextView
    private lateinit var recyclerView : RecyclerView
    private lateinit var btnContinue : TextView

    lateinit private var adapter : SkillDevelopmentNudgeSamplesAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view : View = inflater.inflate(R.layout.fragment_skill_development_activate_nudge, container, false)

        // The cast throws if another activity hosts this fragment. All later code reads content
        // and holder through this field, so it must be set before initializeUI runs.
        activity = getActivity() as DevelopmentPlanningManagerActivity

        scrollView = view.findViewById(R.id.scrollView)
        txtTitle = view.findViewById(R.id.txtTitle)
        txtInfo = view.findViewById(R.id.txtInfo)
        txtTrack = view.findViewById(R.id.txtTrack)
        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        btnContinue = view.findViewById(R.id.btnContinue)

        initializeUI()

        return view
    }

    private fun initializeUI(){
        txtTrack.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Tracking)
        btnContinue.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Continue)

        txtTitle.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningActivateNudgeTitle)
            .replace(
                "{newHireName}",
                activity.content.target_user.first_name
            ).replace(
                "{skillName}",
                activity.holder.selectedSkill.name
            )

        txtInfo.text = LanguageUtil.replaceNameString(
            StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.DevelopmentPlanningActivateNudgeDesc),
            "{newHireName}",
            activity.content.target_user.first_name,
            "{iyelik}",
            activity.content.lang
        )


        // A non-null list must hold at least one entry, because index size - 1 is read without a
        // check.
        if(activity.holder.allNudgeSamples != null) {
            // a new question field is appended when the last sample already has a question
            val lastItem = activity.holder.allNudgeSamples!![activity.holder.allNudgeSamples!!.size -1]
            if(lastItem.question != null ){
                addCreateNewQuestion()
            }
        }
        else{
            // A missing list is created here and seeded with a single user entry. Because it is
            // stored on holder, later calls take the branch above.
            activity.holder.allNudgeSamples = ArrayList()
            addCreateNewQuestion()
        }

        // Runs after any append. Every entry without a type is labelled "db"; entries that already
        // have a type keep it.
        activity.holder.allNudgeSamples!!.forEach { item ->
            if(item.type.isNullOrEmpty()){
                item.type = "db"
            }
        }

        adapter = SkillDevelopmentNudgeSamplesAdapter(
            activity as BaseManagerNewHireActivity,
            activity.holder.allNudgeSamples!!,
            activity.content.lang,
                adapterListener(),
            scrollView
        )
        recyclerView.adapter = adapter

        // Continue starts hidden when nothing is selected. The listener later shows or hides it
        // with expand and collapse.
        if(adapter.getSelectedItems().size == 0){
            btnContinue.visibility = View.GONE
        }

        btnContinue.setOnClickListener(onBtnContinueClick())

        scrollView.setOnClickListener(onScreenClick())
    }

    /**
     * Only appends to the shared list. During initializeUI this happens before the adapter exists;
     * afterwards the caller must notify the adapter, as onAnimationEnd does.
     */
    private fun addCreateNewQuestion(){
        val newItem = NudgeSampleModel("user")
        activity.holder.allNudgeSamples!!.add(newItem)
    }

    private fun adapterListener() : RecyclerAnimationListener{
        return object : RecyclerAnimationListener{
            /**
             * Clicking a selected row deselects it and slides it away. Clicking an unselected row
             * only switches on edit mode and redraws every row.
             */
            override fun onItemClick(view: View?, position: Int) {
                val item = adapter.getItem(position)
                if(item.getIs_selected() == 1) {
                    item.setIs_selected(0)
                    adapter.slideDeselectedItem(position)
                    if(adapter.getSelectedItems().size == 0){
                        AnimationUtil.collapse(btnContinue)
                    }
                    else{
                        AnimationUtil.expand(btnContinue)
                    }

                }
                else{
                    adapter.isEditShowing = true
                    //edittext'i açmak için
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onAnimationEnd(view: View, position: Int) {


                // slideSelectedItem returns the index of the moved row. Its child view's y plus
                // the RecyclerView's own y gives the offset inside the scroll content. For
                // example, a list at y 300 and a child at y 120 give an animated scroll to 420
                // over 1000 ms.
                val indexToShow = adapter.slideSelectedItem(position)

                val itemHeightPosition =  recyclerView.y + recyclerView.getChildAt(indexToShow).y

                // scroll to the moved item
                ObjectAnimator.ofInt(scrollView, "scrollY", itemHeightPosition.toInt()).setDuration(1000).start()


                if(adapter.getSelectedItems().size == 0){
                    AnimationUtil.collapse(btnContinue)
                }
                else{
                    AnimationUtil.expand(btnContinue)
                }

                // When the animated row was the last one, a fresh entry is appended after it. For
                // example, with 4 items and position 3, the list grows to 5 and insertion is
                // notified at index 4.
                if(position == adapter.allItems.size -1) {
                    //listede en son item, soru alanı
                    addCreateNewQuestion()
                    adapter.notifyItemInserted(adapter.allItems.size - 1)
                }
            }

            /**
             * Accepting an edit marks the row selected, sets isClick and leaves edit mode. A full
             * refresh then redraws the rows and the keyboard is hidden.
             */
            override fun onEditAccepted(view: View, position: Int) {
                adapter.getItem(position).setIs_selected(1)
                adapter.isClick = true
                adapter.isEditShowing = false
                adapter.notifyDataSetChanged()
                KeyboardUtil.hideSoftKeyboard(activity, view)
            }

        }
    }

    /**
     * Called from outside when the soft keyboard opens. post defers the work until after the
     * pending layout, so child positions reflect the resized screen. It does nothing when no row
     * has been clicked.
     */
    fun onKeyboardOpen(){

        recyclerView.post {
            if (adapter.positionClickedItem == null) {
                return@post
            }

            val itemYPosition =
                recyclerView.y + recyclerView.getChildAt(adapter.positionClickedItem!!).y

            scrollView.smoothScrollTo(0,  itemYPosition.toInt())

        }
    }

    /**
     * Mirrors onKeyboardOpen: after layout, it scrolls the clicked row back to the top of the
     * visible area.
     */
    fun onKeyboardClosed(){
        recyclerView.post {
            if(adapter.positionClickedItem == null ){
                return@post
            }

            val itemYPosition = recyclerView.y + recyclerView.getChildAt(adapter.positionClickedItem!!).y

            scrollView.smoothScrollTo(0,  itemYPosition.toInt())
        }
    }

    private fun onBtnContinueClick() : View.OnClickListener{
        return View.OnClickListener {
            // Moving on is left to the host activity. This fragment keeps the choices only in the
            // shared holder list.
            activity.goForward()
        }
    }

    private fun onScreenClick() : View.OnClickListener{
        return View.OnClickListener {
            // Tapping the scroll area outside a row closes any open edit field and redraws the
            // list.
            if(adapter.isEditShowing){
                adapter.isEditShowing = false
                adapter.notifyDataSetChanged()
            }
        }
    }

}
