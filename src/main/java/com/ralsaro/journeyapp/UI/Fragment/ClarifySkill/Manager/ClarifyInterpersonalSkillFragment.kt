/*
 * Shows the interpersonal skills for the target user and lets the manager pick two or three of
 * them, as step 2 of the flow run by ClarifySkillManagerActivity. The language, target user and
 * skill lists come from the host activity's content and holder. When the interpersonal list is not
 * cached yet, it is fetched through activity.getSkillsData, and both lists are stored back in
 * holder. Each row tap flips the item's is_checked flag. It also updates the info text, the OK
 * button and the activity's forward button from the selection count read before the flip. OK
 * either reveals an error panel or calls activity.goForward.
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
import com.ralsaro.journeyapp.Adapters.ClarifySkillAdapter.ClarifySkillsAdapter
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Interfaces.RecyclerItemClickListener
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillsResultModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment.ClarifySkillManagerActivity
import com.ralsaro.journeyapp.Utils.AnimationUtil
import com.ralsaro.journeyapp.Utils.LanguageUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import com.ralsaro.journeyapp.Views.NonFocusingScrollView

class ClarifyInterpersonalSkillFragment : Fragment() {

    /**
     * Replaces the Fragment's own activity lookup with the typed host. The cast in onCreateView
     * throws if the fragment is placed in any other activity.
     */
    private lateinit var activity: ClarifySkillManagerActivity
    private lateinit var adapter: ClarifySkillsAdapter
    private lateinit var scrollView: NonFocusingScrollView
    private lateinit var txtTitle: TextView
    private lateinit var txtInfo: TextView
    private lateinit var txtError: TextView
    private lateinit var txtOk: TextView
    private lateinit var txtQuestionIndicator: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var btnOk: View
    private lateinit var pnlLoading: View
    private lateinit var pnlError: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_clarify_power_skill, container, false)

        activity = getActivity() as ClarifySkillManagerActivity

        scrollView = view.findViewById(R.id.scrollView)
        txtTitle = view.findViewById(R.id.txtTitle)
        txtInfo = view.findViewById(R.id.txtInfo)
        txtQuestionIndicator = view.findViewById(R.id.txtQuestionIndicator)
        recyclerView = view.findViewById(R.id.recyclerView)
        // The layout manager is set here, and the adapter is attached later in updateUI, possibly
        // after a network call.
        recyclerView.layoutManager = LinearLayoutManager(activity)
        txtOk = view.findViewById(R.id.txtOk)
        btnOk = view.findViewById(R.id.btnOk)
        pnlLoading = view.findViewById(R.id.pnlLoading)
        txtError = view.findViewById(R.id.txtError)
        pnlError = view.findViewById(R.id.pnlError)

        // Must run after every lookup above, because initializeUI and the callbacks it sets up use
        // these lateinit fields.
        initializeUI()

        return view
    }

    private fun initializeUI() {
        txtError.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyImportantSkillsError)
        txtOk.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.Ok)
        // The step number is fixed for this screen.
        txtQuestionIndicator.text = "2"

        // Title
        var titleStr: String = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyInterpersonalSkillTitle)

        // With no target user, the title is shown with its placeholders left unreplaced.
        if (activity.content.target_user != null) {
            val replace = "{newHireName}"
            val replaceWith = activity.content.target_user.first_name
            val suffixString = "{iyelik}"

            // The {newHireName} token becomes the user's first name, and the {iyelik} token is
            // handled by LanguageUtil for the content language.
            titleStr = LanguageUtil.replaceNameString(titleStr, replace, replaceWith, suffixString, activity.content.lang)
        }

        txtTitle.text = titleStr

        // A cached list skips the fetch, so the screen draws at once when it is shown again.
        if (activity.holder.allInterPersonalSkills != null) {
            updateUI()
        } else {
            pnlLoading.visibility = View.VISIBLE

            // The power skill list is cached too, since one call returns both lists.
            activity.getSkillsData(object : ApiCallListener {
                override fun OnSuccess(result: Any?) {
                    // The cast throws if the listener is handed any other result type.
                    val skillsResultModel = result as SkillsResultModel
                    activity.holder.allPowerSkills = skillsResultModel.power_skills
                    activity.holder.allInterPersonalSkills = skillsResultModel.interpersonal_skills

                    updateUI()
                }

                override fun OnError(resultError: BaseResultModel?) {
                    // On failure only the loading panel is hidden, and no list is shown.
                    PopupUtil.showAnBaseErrorPopup(activity, StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ErrorBaseMessage))
                    pnlLoading.visibility = View.GONE
                }
            })
        }

        btnOk.setOnClickListener(btnOkClick())
    }

    private fun updateUI() {
        // Both callers reach this only after allInterPersonalSkills has been set, which the !!
        // depends on.
        val allItems = activity.holder.allInterPersonalSkills!!
        // A fresh adapter is built over the same item objects, so is_checked flags set on an
        // earlier visit are still there and count as selected.
        adapter = ClarifySkillsAdapter(activity, allItems, adapterListener())
        recyclerView.adapter = adapter

        pnlLoading.visibility = View.GONE

        val size = adapter.getSelectedItems().size
        // Example: returning with two skills chosen shows the can-choose-one-more hint and enables
        // forward. Any count above three matches no branch, and the text is left unchanged.
        when(size) {
            0 -> {
                txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyImportantSkillsInfoTwoOrThree)
                activity.updateBtnForwardVisibility(false)
            }
            1 -> {
                txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyImportantSkillsInfoMustChooseOneMore)
                activity.updateBtnForwardVisibility(false)
            }
            2 -> {
                txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyImportantSkillsInfoCanChooseOneMore)
                activity.updateBtnForwardVisibility(true)
            }
            3 -> {
                txtInfo.visibility = View.GONE
                activity.updateBtnForwardVisibility(true)
            }
        }

        // OK is only made visible when something is already chosen. At zero its visibility is left
        // unchanged.
        if (size != 0) {
            btnOk.visibility = View.VISIBLE
        }
    }

    private fun adapterListener() : RecyclerItemClickListener {
        // Every count below is read before is_checked changes. Example: with one selected, tapping
        // an unchecked row takes branch 1, so two are now chosen, the can-choose-one-more hint
        // shows and forward is enabled.
        return RecyclerItemClickListener { _, position ->
            val item = adapter.getItem(position)
            val selectedItems = adapter.getSelectedItems()

            if (item.is_checked == 0) {
                // With three already chosen, tapping an unchecked row changes no flag. The row is
                // still refreshed at the end.
                if (selectedItems.size < 3) {
                    when (selectedItems.size) {
                        0 -> {
                            txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyImportantSkillsInfoMustChooseOneMore)

                            activity.updateBtnForwardVisibility(false)
                        }
                        1 -> {
                            txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyImportantSkillsInfoCanChooseOneMore)

                            activity.updateBtnForwardVisibility(true)
                        }
                        2 -> {
                            AnimationUtil.collapse(txtInfo)

                            activity.updateBtnForwardVisibility(true)

                            // Reaching the third pick hides the hint and scrolls to the bottom.
                            scrollView.fullScroll(View.FOCUS_DOWN)
                        }
                    }

                    item.setIs_checked(1)

                    AnimationUtil.expand(btnOk)
                }
            } else {
                // Branch sizes here count the row being removed. Going from one to zero hides OK.
                // Going from three to two brings the hint back.
                when(selectedItems.size) {
                    1 -> {
                        txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyImportantSkillsInfoTwoOrThree)

                        AnimationUtil.collapse(btnOk)

                        activity.updateBtnForwardVisibility(false)
                    }
                    2 -> {
                        txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyImportantSkillsInfoMustChooseOneMore)

                        activity.updateBtnForwardVisibility(false)
                    }
                    3 -> {
                        AnimationUtil.expand(txtInfo)

                        txtInfo.text = StringUtil.getStringForLanguage(activity, activity.content.lang, R.string.ClarifyImportantSkillsInfoCanChooseOneMore)

                        activity.updateBtnForwardVisibility(true)
                    }
                }

                item.setIs_checked(0)
            }

            // This is true when the tapped row is now checked with selectedItems at two, or now
            // unchecked with it at three. In those cases every other unselected row is redrawn so
            // the adapter can show the new limit.
            if ((selectedItems.size == 2 && item.is_checked == 1) || (selectedItems.size == 3 && item.is_checked == 0)) {
                val size = adapter.allItems.size

                if (size > 0) {
                    for (i in 0 until size) {
                        val cItem: SkillRequirementModel = adapter.allItems[i]

                        if (i != position && !selectedItems.contains(cItem)) {
                            adapter.notifyItemChanged(i)
                        }
                    }
                }
            }

            // Any tap hides a visible error panel.
            AnimationUtil.collapse(pnlError)
            // isClick is set before the notify, so the adapter sees it when rebinding the tapped
            // row.
            adapter.isClick = true
            adapter.notifyItemChanged(position)
        }
    }

    private fun btnOkClick(): View.OnClickListener{
        return View.OnClickListener {
            // A single choice expands the error panel within scrollView. Any other count moves the
            // flow forward through the activity.
            if (adapter.getSelectedItems().size == 1)
                AnimationUtil.expand(pnlError, scrollView)
            else {
                activity.goForward()
            }
        }
    }
}
