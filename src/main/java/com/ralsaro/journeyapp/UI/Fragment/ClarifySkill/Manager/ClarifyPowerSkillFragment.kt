/*
 * Lets the user pick two or three power skills from a list, updating guidance text and navigation
 * as the selection changes. onCreateView binds the views, and initializeUI localizes the texts and
 * then either builds the list from skills already held by the host activity or fetches them first,
 * storing power and interpersonal skills together. updateUI sets the adapter and the starting
 * prompt from the items already checked. The adapter listener toggles each item's checked flag and
 * keeps the prompt, the OK button and the activity's forward button in step with the count. The OK
 * button shows an error panel when exactly one skill is chosen and otherwise moves the activity
 * forward.
 */
package com.ralsaro.journeyapp.UI.Fragment.ClarifySkill.Manager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.os.Bundle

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

class ClarifyPowerSkillFragment : Fragment() {
    /**
     * Created anew by each updateUI call; the click listeners read selection state from it, so it
     * must be set before any item or the OK button is clicked.
     */
    private var adapter: ClarifySkillsAdapter? = null
    /**
     * Host activity, supplying the language, target user, shared skill holder, skills fetch and
     * forward-button control; the cast in onCreateView throws if the host is any other activity
     * type.
     */
    private var activity: ClarifySkillManagerActivity? = null
    private var recyclerView: RecyclerView? = null
    private var txtInfo: TextView? = null
    private var txtTitle: TextView? = null
    private var txtOk: TextView? = null
    private var txtError: TextView? = null
    private var btnOk: View? = null
    private var pnlError: View? = null
    private var pnlLoading: View? = null

    /**
     * Scrolled to the bottom when a third skill is picked, and passed to the error panel's expand
     * animation.
     */
    private var scrollView: NonFocusingScrollView? = null
    /**
     * Binds every view field before initializeUI runs, because the later methods dereference all
     * of them with !!.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_clarify_power_skill, container, false)
        activity = getActivity() as ClarifySkillManagerActivity
        scrollView = view.findViewById<NonFocusingScrollView>(R.id.scrollView)
        txtTitle = view.findViewById(R.id.txtTitle)
        txtInfo = view.findViewById(R.id.txtInfo)

        recyclerView = view.findViewById(R.id.recyclerView)
        recyclerView!!.layoutManager = LinearLayoutManager(activity)

        txtOk = view.findViewById(R.id.txtOk)
        btnOk = view.findViewById(R.id.btnOk)

        pnlLoading = view.findViewById(R.id.pnlLoading)

        txtError = view.findViewById(R.id.txtError)
        pnlError = view.findViewById(R.id.pnlError)

        initializeUI()

        return view
    }

    /**
     * Localizes the fixed texts with the activity's language, then reuses or loads the skills; the
     * OK listener is attached last, after either path has started.
     */
    private fun initializeUI() {
        var lang: String? = activity!!.content.lang

        txtError!!.text = StringUtil.getStringForLanguage(
            activity!!,
            lang,
            R.string.ClarifyImportantSkillsError
        )

        txtOk!!.text = StringUtil.getStringForLanguage(activity!!, lang, R.string.Ok)

        var title: String = StringUtil.getStringForLanguage(
            activity!!,
            lang,
            R.string.ClarifyImportantSkillTitle
        )

        // The name placeholders in the title are filled with the target user's first name only
        // when a target user exists; otherwise the template text is shown as is.
        if (activity!!.content.target_user != null) {
            val target_name = activity!!.content.target_user.first_name
            title = LanguageUtil.replaceNameString(title, "{newHireName}", target_name,"{iyelik}",lang)
        }
        txtTitle!!.text = title


        // A non-null list in the activity's holder is reused without a request; otherwise the
        // loading panel stays visible until the request ends.
        if (activity!!.holder.allPowerSkills != null) {
            updateUI()
        } else {
            pnlLoading!!.visibility = View.VISIBLE

            activity!!.getSkillsData(object : ApiCallListener {
                override fun OnSuccess(result: Any?) {
                    val model = result as SkillsResultModel
                    // Both lists are stored from the one response, so a later check of the holder
                    // finds the interpersonal skills as well.
                    activity!!.holder.allPowerSkills = model.power_skills
                    activity!!.holder.allInterPersonalSkills = model.interpersonal_skills

                    updateUI()
                }

                // On failure the popup is shown and loading is hidden, but no adapter is set, so
                // the list stays empty.
                override fun OnError(resultError: BaseResultModel) {
                    PopupUtil.showAnBaseErrorPopup(activity, StringUtil.getStringForLanguage(activity!!, lang, R.string.ErrorBaseMessage))
                    pnlLoading!!.visibility = View.GONE
                }
            })
        }

        btnOk!!.setOnClickListener(btnOkClick())
    }

    private fun updateUI() {
        val allSkills: ArrayList<SkillRequirementModel> = activity!!.holder.allPowerSkills!!
        adapter =
            ClarifySkillsAdapter(activity!!, allSkills, adapterListener())
        recyclerView!!.adapter = adapter
        pnlLoading!!.visibility = View.GONE

        // The prompt is chosen from how many items the adapter already reports as selected; for
        // example, 2 selected shows the can-choose-one-more text and enables forward.
        val selectedItemsCount: Int? = adapter!!.getSelectedItems().size
        var lang: String? = activity!!.content.lang

        if (selectedItemsCount == 0) {
            txtInfo!!.text = StringUtil.getStringForLanguage(
                activity!!, lang,
                R.string.ClarifyImportantSkillsInfoTwoOrThree
            )
            activity!!.updateBtnForwardVisibility(false)
        } else if (selectedItemsCount == 1) {
            txtInfo!!.text = StringUtil.getStringForLanguage(
                activity!!, lang,
                R.string.ClarifyImportantSkillsInfoMustChooseOneMore
            )
            activity!!.updateBtnForwardVisibility(false)
        } else if (selectedItemsCount == 2) {
            txtInfo!!.text = StringUtil.getStringForLanguage(
                activity!!, lang,
                R.string.ClarifyImportantSkillsInfoCanChooseOneMore
            )
            activity!!.updateBtnForwardVisibility(true)
        } else if (selectedItemsCount == 3) {
            // With three selected the prompt is hidden; counts above three match no branch and
            // leave the prompt as the layout set it.
            txtInfo!!.visibility = View.GONE
            activity!!.updateBtnForwardVisibility(true)
        }


        // The OK button is only ever made visible here, never hidden, so with none selected it
        // keeps the layout's visibility.
        if (selectedItemsCount != 0) btnOk!!.visibility = View.VISIBLE
    }


    private fun adapterListener(): RecyclerItemClickListener {
        return RecyclerItemClickListener { v, position ->

            val sm: SkillRequirementModel = adapter!!.getItem(position)
            // The selection and its count are read before the item's flag is toggled, so each
            // branch below is keyed on the count before the click; picking a second skill runs the
            // count-1 branch and shows the can-choose-one-more text.
            val selectedItems = adapter!!.getSelectedItems()
            val selectedItemsCount: Int = selectedItems.size
            var lang: String? = activity!!.content.lang

            if (sm.getIs_checked() == 0) {
                // A fourth pick is refused, so an unchecked item stays unchecked; the error-panel
                // collapse and the item refresh below still run.
                if (selectedItemsCount < 3) {
                    if (selectedItemsCount == 0) {
                        txtInfo!!.text = StringUtil.getStringForLanguage(
                            activity!!, lang,
                            R.string.ClarifyImportantSkillsInfoMustChooseOneMore
                        )

                        activity!!.updateBtnForwardVisibility(false)
                    } else if (selectedItemsCount == 1) {
                        txtInfo!!.text = StringUtil.getStringForLanguage(
                            activity!!, lang,
                            R.string.ClarifyImportantSkillsInfoCanChooseOneMore
                        )
                        activity!!.updateBtnForwardVisibility(true)
                    } else if (selectedItemsCount == 2) {
                        AnimationUtil.collapse(txtInfo)

                        activity!!.updateBtnForwardVisibility(true)

                        scrollView!!.fullScroll(View.FOCUS_DOWN)
                    }
                    // The flag is set after the prompt update, and the limit check below reads
                    // this new value.
                    sm.setIs_checked(1)
                    AnimationUtil.expand(btnOk)
                }
            } else {
                // Deselecting mirrors this, with the count taken before removal: going from 3 to 2
                // brings the prompt back and keeps forward enabled, while going from 1 to 0 hides
                // the OK button.
                if (selectedItemsCount == 1) {
                    txtInfo!!.setText(
                        StringUtil.getStringForLanguage(
                            activity!!,
                            lang,
                            R.string.ClarifyImportantSkillsInfoTwoOrThree
                        )
                    )

                    AnimationUtil.collapse(btnOk)
                    activity!!.updateBtnForwardVisibility(false)
                } else if (selectedItemsCount == 2) {
                    txtInfo!!.setText(
                        StringUtil.getStringForLanguage(
                            activity!!,
                            lang,
                            R.string.ClarifyImportantSkillsInfoMustChooseOneMore
                        )
                    )
                    activity!!.updateBtnForwardVisibility(false)
                } else if (selectedItemsCount == 3) {
                    AnimationUtil.expand(txtInfo)
                    txtInfo!!.setText(
                        StringUtil.getStringForLanguage(
                            activity!!,
                            lang,
                            R.string.ClarifyImportantSkillsInfoCanChooseOneMore
                        )
                    )
                    activity!!.updateBtnForwardVisibility(true)
                }
                sm.setIs_checked(0)
            }

            // True only when this click reached three selected or left three; every other
            // unselected item is then rebound for the new limit state. For example, with 5 items
            // and items 0 and 1 selected, picking item 2 refreshes items 3 and 4.
            if ((selectedItemsCount == 2 && sm.getIs_checked() == 1) ||
                (selectedItemsCount == 3 && sm.getIs_checked() == 0)
            ) {
                val itemCount: Int = adapter!!.allItems.size
                if (itemCount > 0) {
                    var i: Int = 0
                    val nextItem = itemCount
                    while (i != nextItem) {
                        val next = i + 1
                        val model: SkillRequirementModel = adapter!!.allItems[i]
                        // The clicked item is skipped here because it is refreshed once at the end
                        // regardless.
                        if (i != position && !selectedItems.contains(model)) adapter!!.notifyItemChanged(
                            i
                        )
                        i = next
                    }
                }
            }

            AnimationUtil.collapse(pnlError)
            // Set on every click, refused ones included, before the clicked row is rebound.
            adapter!!.isClick = true

            adapter!!.notifyItemChanged(position)
        }
    }

    private fun btnOkClick(): View.OnClickListener {
        // The selection is counted at click time; exactly one skill expands the error panel, and
        // any other count, zero included, calls goForward.
        return View.OnClickListener {
            val selectedItemsCount: Int = adapter!!.getSelectedItems().size
            if (selectedItemsCount == 1) {
                AnimationUtil.expand(pnlError, scrollView)
            } else {
                activity!!.goForward()
            }
        }
    }
}
