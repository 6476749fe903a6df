/*
 * Runs a step-by-step flow in which a manager builds a development plan for a new hire, showing
 * one screen at a time and keeping every choice in a holder model stored on
 * content.developmentPlanningManager. goForward picks the next screen from the type of the current
 * screen and from holder flags, and raises the page counters that drive the progress bar.
 * showLastFragmentIfExist rebuilds a whole screen chain from a saved tag so that a resumed flow
 * can still step back. Leaving skill selection requests skill and nudge samples into the holder;
 * submitData then turns the holder and selectedDate into one post request, and generateDevPlanData
 * writes a matching plan into content. initializeUI must run before any method that reads holder.
 */
package com.ralsaro.journeyapp.UI.Activity.EmployeeDevelopment

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.DevPlanModel
import com.ralsaro.journeyapp.Models.Holders.DevelopmentPlanningManagerHolderModel
import com.ralsaro.journeyapp.Models.RequestModels.ClarifySkill.ClarifySkillRequestItemModel
import com.ralsaro.journeyapp.Models.RequestModels.DevPlanNudgeSamplesRequestModel
import com.ralsaro.journeyapp.Models.RequestModels.DevelopmentPlanningAssignmentModel
import com.ralsaro.journeyapp.Models.RequestModels.DevelopmentPlanningSupportElementsModel
import com.ralsaro.journeyapp.Models.RequestModels.GetDevelopmentPlanRequestModel
import com.ralsaro.journeyapp.Models.RequestModels.NudgeSampleRequestModel
import com.ralsaro.journeyapp.Models.RequestModels.PostDevelopmentPlanningRequestModel
import com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement.SkillReqSupportNewHireModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.DevPlanNudge.NudgeSamplesResultModel
import com.ralsaro.journeyapp.Models.ResultModels.DevelopmentPlan.DevelopmentPlanSkillSampleModel
import com.ralsaro.journeyapp.Models.ResultModels.DevelopmentPlan.DevelopmentPlanSkillsSampleResultModel
import com.ralsaro.journeyapp.Models.ResultModels.DevelopmentPlanAssignmentModel
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel
import com.ralsaro.journeyapp.Models.SkillDevelopmentSupportChoicesModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.GetDevPlanSkillSamplesTask
import com.ralsaro.journeyapp.Tasks.GetNudgeSamplesTask
import com.ralsaro.journeyapp.Tasks.PostDevelopmentPlanningTask
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.ShareLinkToWebFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentActivateNudgeFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentAddContactFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentAgendaInfoFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentAssignmentFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentAssignmentSampleDetailsFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentAssignmentSamplesFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentFinishFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentInfoFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentInputFeedbackFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentLearningContentInputFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentNewHireAcceptFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentPlanNextInfoFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentPlanSelectSkillsFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentReviewDevelopmentActivitiesFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentReviewDevelopmentEntries
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentScheduleFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentScheduleRecurringFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.SkillDevelopmentSupportInfoFragment
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.NavigationUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil
import java.util.Calendar
import java.util.Date

/**
 * content, replaceFragment, getCurrentFragment, updateBtnForwardVisibility, isInitialized and the
 * analytics fields are used here without being declared, so they come from
 * BaseManagerNewHireActivity or its parents. The back, forward and close listener hooks overridden
 * below are declared there too.
 */
class DevelopmentPlanningManagerActivity : BaseManagerNewHireActivity() {
    // region Variables
    private val activity = this
    /**
     * Assigned only in initializeUI; reading it earlier throws
     * UninitializedPropertyAccessException. onBackPressed checks isInitialized and hands off to
     * the base class before touching it.
     */
    lateinit var holder: DevelopmentPlanningManagerHolderModel
    /**
     * Meeting date sent by submitData. When it is still null there, submitData computes a default
     * three months ahead at 11:00 and stores it here, so later calls reuse that same value.
     */
    var selectedDate: Date? = null
    // endregion

    // region Init
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only loading starts here; no screen is added and holder stays unassigned until
        // initializeUI runs.
        getContentDetails()
    }

    /**
     * Prepares the holder and the first screen. When a later step can be restored from
     * content.lastFragmentTag, the holder values are used as they are. Otherwise the finish texts,
     * isFirst, the forward button, the info screen and the support and criteria lists get their
     * starting values. The progress bar is refreshed in both cases.
     */
    fun initializeUI() {
        // A new holder is created only when content has none, so a holder already kept in content
        // is reused along with its page counters and choices.
        if (content.developmentPlanningManager == null) {
            content.developmentPlanningManager =
                DevelopmentPlanningManagerHolderModel()
        }

        holder = content.developmentPlanningManager!!

        // The restore runs before any default is written, so it sees the holder's stored isFirst.
        // When it returns true, nothing in the block below runs.
        if (!showLastFragmentIfExist()) {
            // default values
            holder.textFinal = StringUtil.getStringForLanguage(
                activity,
                content.lang,
                R.string.DevelopmentPlanningFinalActivelySupported
            )
            // Together with textFinal and textBtnFinal, this is the actively-supported set of
            // finish texts. onCloseClick swaps in the not-scheduled set, and onBackPressed writes
            // this same set back when the user leaves the finish screen.
            holder.textFinalNote = StringUtil.getStringForLanguage(
                activity,
                content.lang,
                R.string.DevelopmentPlanningFinalNoteActivelySupported
            )
            holder.textBtnFinal = StringUtil.getStringForLanguage(
                activity,
                content.lang,
                R.string.Complete
            )

            // A plan already in content marks the flow as a follow-up. isFirst false then sends
            // goForward from the agenda to the review screens instead of skill selection. Without
            // a plan, isFirst keeps whatever the holder holds.
            if (content.dev_plan != null) {
                holder.isFirst = false
            }

            // The forward button starts switched off on the info screen. goForward switches it on
            // when it moves to the agenda, from either the info screen or the share-link screen.
            updateBtnForwardVisibility(false)

            // false is passed only for the info screen, which starts every chain built in this
            // class; every later screen is added with true.
            replaceFragment(SkillDevelopmentInfoFragment(), false)

            // Both lists are filled only when empty, so entries already held by the holder are not
            // added twice.
            initializeSupportChoices()
            initializeCriteria()
        }

        updateProgressUI()
    }
    // endregion

    // region Navigation
    override fun goForward() {
        // indexPage is raised before the branch, so the updateProgressUI call at the end uses the
        // new position. Branches that open an optional screen also raise totalPageCount, so the
        // percentage is taken over the longer path.
        holder.indexPage += 1
        // Read before any replaceFragment call, so the branch follows the screen being left. When
        // no branch matches, only indexPage and the bar change.
        val currentFragment = getCurrentFragment()

        if (currentFragment is SkillDevelopmentInfoFragment) {
            // Option 0 inserts the share-link screen as an extra page. For example, with 10 pages
            // and indexPage now 1, the bar drops from 100/10*2 = 20 to 100/11*2 = 18.18, truncated
            // to 18.
            if (holder.firstInfoSelectedOption == 0) {
                holder.totalPageCount++
                replaceFragment(
                    ShareLinkToWebFragment(),
                    true
                )
            } else {
                updateBtnForwardVisibility(true)
                replaceFragment(
                    SkillDevelopmentAgendaInfoFragment(),
                    true
                )
            }
        } else if (currentFragment is ShareLinkToWebFragment) {
            // Option 0 keeps the share-link screen in place and only opens sharing through
            // NavigationUtil.shareUrl, with a text built from content.id and the ShareLink title.
            // Any other option moves on to the agenda.
            if (holder.secondInfoSelectedOption == 0) {
                val link = "web.planner.example/to/${content.id}"
                val title = resources.getString(R.string.ShareLink)
                NavigationUtil.shareUrl(activity, title, link)
            } else {
                updateBtnForwardVisibility(true)
                replaceFragment(
                    SkillDevelopmentAgendaInfoFragment(),
                    true
                )
            }
        } else if (currentFragment is SkillDevelopmentAgendaInfoFragment) {
            // A new plan goes straight to skill selection. A follow-up plan walks the review
            // screens first. With survey results, the entries screen comes before the activities
            // screen and totalPageCount grows by 2; without them it grows by 1.
            if (holder.isFirst) {
                replaceFragment(
                    SkillDevelopmentPlanSelectSkillsFragment(),
                    true
                )
            } else {
                if (content.dev_plan_survey_results != null) {
                    holder.totalPageCount += 2
                    replaceFragment(
                        SkillDevelopmentReviewDevelopmentEntries(),
                        true
                    )
                } else {
                    holder.totalPageCount++
                    replaceFragment(
                        SkillDevelopmentReviewDevelopmentActivitiesFragment(),
                        true
                    )
                }
            }
        } else if (currentFragment is SkillDevelopmentReviewDevelopmentEntries) {
            // After the entries screen, the review path runs activities, feedback and next-info in
            // a fixed order, then joins the new-plan path at skill selection.
            replaceFragment(
                SkillDevelopmentReviewDevelopmentActivitiesFragment(),
                true
            )
        } else if (currentFragment is SkillDevelopmentReviewDevelopmentActivitiesFragment) {
            replaceFragment(
                SkillDevelopmentInputFeedbackFragment(),
                true
            )
        } else if (currentFragment is SkillDevelopmentInputFeedbackFragment) {
            replaceFragment(
                SkillDevelopmentPlanNextInfoFragment(),
                true
            )
        } else if (currentFragment is SkillDevelopmentPlanNextInfoFragment) {
            replaceFragment(
                SkillDevelopmentPlanSelectSkillsFragment(),
                true
            )
        } else if (currentFragment is SkillDevelopmentPlanSelectSkillsFragment) {
            // Both sample requests read holder.isSelectedSkillChanged to decide whether new
            // samples are needed. The flag is reset only after both calls. Clearing it earlier
            // would make a changed skill keep its old samples.
            getSkillSamples()
            getNudgeSamples()

            // reset skill samples
            holder.isSelectedSkillChanged = false

            // The support info screen is shown right after the requests are started. Their results
            // reach holder.allSKillSamples and holder.allNudgeSamples only through the OnSuccess
            // callbacks.
            replaceFragment(
                SkillDevelopmentSupportInfoFragment(),
                true
            )
        } else if (currentFragment is SkillDevelopmentSupportInfoFragment) {
            replaceFragment(
                SkillDevelopmentAssignmentSamplesFragment(),
                true
            )
        } else if (currentFragment is SkillDevelopmentAssignmentSamplesFragment) {
            // Moving on from the samples list clears any earlier chosen sample, so the assignment
            // screen starts without one. The details path below keeps the sample stored by
            // goSampleDetailsFragment.
            holder.assignment = null

            replaceFragment(
                SkillDevelopmentAssignmentFragment(),
                true
            )
        } else if (currentFragment is SkillDevelopmentAssignmentSampleDetailsFragment) {
            replaceFragment(
                SkillDevelopmentAssignmentFragment(),
                true
            )
        } else if (currentFragment is SkillDevelopmentAssignmentFragment) {
            // From the assignment screen the order is fixed: contact, learning content, nudge
            // activation, new-hire accept, recurring schedule, schedule and finish.
            replaceFragment(
                SkillDevelopmentAddContactFragment(),
                true
            )
        } else if (currentFragment is SkillDevelopmentAddContactFragment) {
            replaceFragment(
                SkillDevelopmentLearningContentInputFragment(),
                true
            )
        } else if (currentFragment is SkillDevelopmentLearningContentInputFragment) {
            replaceFragment(
                SkillDevelopmentActivateNudgeFragment(),
                true
            )
        } else if (currentFragment is SkillDevelopmentActivateNudgeFragment) {
            replaceFragment(
                SkillDevelopmentNewHireAcceptFragment(),
                true
            )
        } else if (currentFragment is SkillDevelopmentNewHireAcceptFragment) {
            replaceFragment(
                SkillDevelopmentScheduleRecurringFragment(),
                true
            )
        } else if (currentFragment is SkillDevelopmentScheduleRecurringFragment) {
            replaceFragment(
                SkillDevelopmentScheduleFragment(),
                true
            )
        } else if (currentFragment is SkillDevelopmentScheduleFragment) {
            // The finish screen has no branch of its own, so a further goForward from it only
            // raises indexPage and refreshes the bar.
            replaceFragment(
                SkillDevelopmentFinishFragment(),
                true
            )
        }

        // Uses the raised indexPage together with any totalPageCount increase made by the branches
        // above.
        updateProgressUI()
    }

    /**
     * Stores the given sample as the assignment and shows its details. Unlike goForward, it leaves
     * indexPage and the progress bar unchanged.
     */
    fun goSampleDetailsFragment(item: DevelopmentPlanSkillSampleModel) {
        holder.assignment = item

        replaceFragment(
            SkillDevelopmentAssignmentSampleDetailsFragment(),
            true
        )
    }

    /**
     * Rebuilds the screen chain from content.lastFragmentTag so Back walks through the same
     * earlier steps. It returns true only when a step after the info screen was restored; then
     * initializeUI keeps the saved holder values and skips its defaults. It returns false for an
     * empty tag, the info screen, the share-link screen and, for a new plan, any tag that no
     * branch matches.
     */
    private fun showLastFragmentIfExist(): Boolean {
        // Holds a screen's full class name; each branch compares it with the name of one screen
        // class.
        val lastFragment = content.lastFragmentTag
        if (!lastFragment.isNullOrEmpty()) {
            if (SkillDevelopmentInfoFragment::class.java.name == lastFragment) {
                // initializeUI shows the info screen anyway, so nothing is rebuilt and the
                // defaults are written.
                return false
            } else if (ShareLinkToWebFragment::class.java.name == lastFragment) {
                // Only the info screen is placed; the share-link screen itself is not rebuilt.
                // Returning false lets initializeUI write its defaults.
                replaceFragment(
                    SkillDevelopmentInfoFragment(),
                    false
                )
                return false
            } else if (SkillDevelopmentAgendaInfoFragment::class.java.name == lastFragment) {
                // Every chain rebuilt below starts with the info screen added with false, then the
                // agenda added with true. This is the same start goForward produces when the
                // share-link step is skipped.
                replaceFragment(
                    SkillDevelopmentInfoFragment(),
                    false
                )
                replaceFragment(
                    SkillDevelopmentAgendaInfoFragment(),
                    true
                )
                // The page counters are not recomputed while rebuilding. The holder's own
                // indexPage and totalPageCount keep driving the bar.
                return true
            } else if (SkillDevelopmentPlanSelectSkillsFragment::class.java.name == lastFragment) {
                replaceFragment(
                    SkillDevelopmentInfoFragment(),
                    false
                )
                replaceFragment(
                    SkillDevelopmentAgendaInfoFragment(),
                    true
                )
                replaceFragment(
                    SkillDevelopmentPlanSelectSkillsFragment(),
                    true
                )
                return true
            } else if (SkillDevelopmentReviewDevelopmentEntries::class.java.name == lastFragment) {
                replaceFragment(
                    SkillDevelopmentInfoFragment(),
                    false
                )
                replaceFragment(
                    SkillDevelopmentAgendaInfoFragment(),
                    true
                )
                replaceFragment(
                    SkillDevelopmentReviewDevelopmentEntries(),
                    true
                )
                return true
            } else if (SkillDevelopmentReviewDevelopmentActivitiesFragment::class.java.name == lastFragment) {
                replaceFragment(
                    SkillDevelopmentInfoFragment(),
                    false
                )
                replaceFragment(
                    SkillDevelopmentAgendaInfoFragment(),
                    true
                )

                // The entries screen joins the chain only when survey results exist. This matches
                // the choice goForward makes after the agenda, so Back walks the same screens the
                // user saw.
                if (content.dev_plan_survey_results != null) {
                    replaceFragment(
                        SkillDevelopmentReviewDevelopmentEntries(),
                        true
                    )
                }
                replaceFragment(
                    SkillDevelopmentReviewDevelopmentActivitiesFragment(),
                    true
                )
                return true
            } else if (SkillDevelopmentInputFeedbackFragment::class.java.name == lastFragment) {
                replaceFragment(
                    SkillDevelopmentInfoFragment(),
                    false
                )
                replaceFragment(
                    SkillDevelopmentAgendaInfoFragment(),
                    true
                )
                if (content.dev_plan_survey_results != null) {
                    replaceFragment(
                        SkillDevelopmentReviewDevelopmentEntries(),
                        true
                    )
                }
                replaceFragment(
                    SkillDevelopmentReviewDevelopmentActivitiesFragment(),
                    true
                )
                replaceFragment(
                    SkillDevelopmentInputFeedbackFragment(),
                    true
                )
                return true
            } else if (SkillDevelopmentPlanNextInfoFragment::class.java.name == lastFragment) {
                replaceFragment(
                    SkillDevelopmentInfoFragment(),
                    false
                )
                replaceFragment(
                    SkillDevelopmentAgendaInfoFragment(),
                    true
                )
                if (content.dev_plan_survey_results != null) {
                    replaceFragment(
                        SkillDevelopmentReviewDevelopmentEntries(),
                        true
                    )
                }
                replaceFragment(
                    SkillDevelopmentReviewDevelopmentActivitiesFragment(),
                    true
                )
                replaceFragment(
                    SkillDevelopmentInputFeedbackFragment(),
                    true
                )
                replaceFragment(
                    SkillDevelopmentPlanNextInfoFragment(),
                    true
                )
                return true
            } else {
                // dont forget to update the last else
                replaceFragment(
                    SkillDevelopmentInfoFragment(),
                    false
                )
                replaceFragment(
                    SkillDevelopmentAgendaInfoFragment(),
                    true
                )

                // holder.isFirst is read here before initializeUI's default block can set it. So
                // it is the value already stored in the restored holder. For an existing plan the
                // review steps are rebuilt and true is returned, so initializeUI keeps the saved
                // holder values.
                if (!holder.isFirst) {
                    // restore the review steps of an existing plan
                    if (content.dev_plan_survey_results != null) {
                        replaceFragment(
                            SkillDevelopmentReviewDevelopmentEntries(),
                            true
                        )
                    }
                    replaceFragment(
                        SkillDevelopmentReviewDevelopmentActivitiesFragment(),
                        true
                    )
                    replaceFragment(
                        SkillDevelopmentInputFeedbackFragment(),
                        true
                    )
                    replaceFragment(
                        SkillDevelopmentPlanNextInfoFragment(),
                        true
                    )
                    // For an existing plan, every tag that reaches this branch ends on the
                    // next-info screen, including tags of the later new-plan screens.
                    return true
                } else {
                    // A new plan continues from skill selection. Each tag rebuilds every screen up
                    // to and including its own. Chains that pass the samples list always include
                    // the sample details screen, even when the user went from the samples list
                    // straight to the assignment.
                    if (SkillDevelopmentSupportInfoFragment::class.java.name == lastFragment) {
                        replaceFragment(
                            SkillDevelopmentPlanSelectSkillsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentSupportInfoFragment(),
                            true
                        )
                        return true
                    } else if (SkillDevelopmentAssignmentSamplesFragment::class.java.name == lastFragment) {
                        replaceFragment(
                            SkillDevelopmentPlanSelectSkillsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentSupportInfoFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSamplesFragment(),
                            true
                        )
                        return true
                    } else if (SkillDevelopmentAssignmentSampleDetailsFragment::class.java.name == lastFragment) {
                        replaceFragment(
                            SkillDevelopmentPlanSelectSkillsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentSupportInfoFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSamplesFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSampleDetailsFragment(),
                            true
                        )
                        return true
                    } else if (SkillDevelopmentAssignmentFragment::class.java.name == lastFragment) {
                        replaceFragment(
                            SkillDevelopmentPlanSelectSkillsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentSupportInfoFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSamplesFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSampleDetailsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentFragment(),
                            true
                        )
                        return true
                    } else if (SkillDevelopmentAddContactFragment::class.java.name == lastFragment) {
                        replaceFragment(
                            SkillDevelopmentPlanSelectSkillsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentSupportInfoFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSamplesFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSampleDetailsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAddContactFragment(),
                            true
                        )
                        return true
                    } else if (SkillDevelopmentLearningContentInputFragment::class.java.name == lastFragment) {
                        replaceFragment(
                            SkillDevelopmentPlanSelectSkillsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentSupportInfoFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSamplesFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSampleDetailsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAddContactFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentLearningContentInputFragment(),
                            true
                        )
                        return true
                    } else if (SkillDevelopmentActivateNudgeFragment::class.java.name == lastFragment) {
                        replaceFragment(
                            SkillDevelopmentPlanSelectSkillsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentSupportInfoFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSamplesFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSampleDetailsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAddContactFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentLearningContentInputFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentActivateNudgeFragment(),
                            true
                        )
                        return true
                    } else if (SkillDevelopmentNewHireAcceptFragment::class.java.name == lastFragment) {
                        replaceFragment(
                            SkillDevelopmentPlanSelectSkillsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentSupportInfoFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSamplesFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSampleDetailsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAddContactFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentLearningContentInputFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentActivateNudgeFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentNewHireAcceptFragment(),
                            true
                        )
                        return true
                    } else if (SkillDevelopmentScheduleRecurringFragment::class.java.name == lastFragment) {
                        replaceFragment(
                            SkillDevelopmentPlanSelectSkillsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentSupportInfoFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSamplesFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSampleDetailsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAddContactFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentLearningContentInputFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentActivateNudgeFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentNewHireAcceptFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentScheduleRecurringFragment(),
                            true
                        )
                        return true
                    } else if (SkillDevelopmentScheduleFragment::class.java.name == lastFragment) {
                        replaceFragment(
                            SkillDevelopmentPlanSelectSkillsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentSupportInfoFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSamplesFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSampleDetailsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAddContactFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentLearningContentInputFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentActivateNudgeFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentNewHireAcceptFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentScheduleRecurringFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentScheduleFragment(),
                            true
                        )
                        return true
                    } else if (SkillDevelopmentFinishFragment::class.java.name == lastFragment) {
                        replaceFragment(
                            SkillDevelopmentPlanSelectSkillsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentSupportInfoFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSamplesFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentSampleDetailsFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAssignmentFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentAddContactFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentLearningContentInputFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentActivateNudgeFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentNewHireAcceptFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentScheduleRecurringFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentScheduleFragment(),
                            true
                        )
                        replaceFragment(
                            SkillDevelopmentFinishFragment(),
                            true
                        )
                        return true
                    }
                }
            }
        }

        // Reached for a null or empty tag, and for a new plan whose tag matches no screen; in the
        // latter case the info and agenda screens have already been added.
        return false
    }
    // endregion

    // region Util

    /**
     * -> DevPlan
     *   -> support_elements
     *     -> assignments
     *     -> contacts
     *     -> documents
     *     -> skills
     */
    fun generateDevPlanData() {
        // Each call replaces content.dev_plan with a new list holding exactly one plan, so two
        // calls still leave one plan. A non-null dev_plan also makes initializeUI set isFirst to
        // false the next time its defaults run.
        val devPlan = DevPlanModel()
        activity.content.dev_plan = ArrayList()
        activity.content.dev_plan.add(devPlan)

        devPlan.support_elements = DevelopmentPlanningSupportElementsModel()
        val support_elements = devPlan.support_elements

        // The chosen sample's name goes into requirement_title. With no sample chosen, assignments
        // is not set here.
        if (holder.assignment != null) {
            support_elements.assignments = ArrayList()
            val assignment = DevelopmentPlanAssignmentModel()
            assignment.requirement_title = holder.assignment!!.name
            assignment.development_method = holder.assignment!!.development_method
            assignment.success_criteria = holder.assignment!!.success_criteria
            support_elements.assignments.add(assignment)
        }

        // A contacts list is created only when a mentor contact exists, and then holds just that
        // contact.
        if (holder.mentorContact != null) {
            support_elements.contacts = ArrayList()
            support_elements.contacts.add(holder.mentorContact)
        }

        // documents is always a list, possibly empty. Only learning entries with a non-empty
        // document_url are kept, as whole entries; submitData keeps only the URL strings.
        support_elements.documents = ArrayList()

        if (holder.allLearningContents != null) {
            for (learning in holder.allLearningContents!!) {
                if (learning.document_url != null && learning.document_url.isNotEmpty()) {
                    support_elements.documents.add(learning)
                }
            }
        }

        // Exactly one skill is sent, carrying only the name of holder.selectedSkill.
        support_elements.skills = ArrayList()
        val skill = SkillRequirementModel()
        skill.name = holder.selectedSkill.name
        support_elements.skills.add(skill)
    }
    // endregion

    // region Click listeners
    override fun onBackClick(): View.OnClickListener {
        // The on-screen back button follows the same path as the system back action.
        return View.OnClickListener { onBackPressed() }
    }

    override fun onBackPressed() {
        // Before setup is done, the base class handles back on its own and holder is never read.
        if (!isInitialized) {
            super.onBackPressed()
            return
        }

        // indexPage never drops below 0. totalPageCount is not lowered, even when the screen being
        // left was an optional one.
        if (holder.indexPage != 0) {
            holder.indexPage--
        }

        // Leaving the finish screen restores the actively-supported texts. This undoes the
        // not-scheduled texts onCloseClick may have set, so a later forward move to the finish
        // screen shows the defaults.
        if (getCurrentFragment() is SkillDevelopmentFinishFragment) {
            holder.textFinal =
                StringUtil.getStringForLanguage(
                    activity,
                    content.lang,
                    R.string.DevelopmentPlanningFinalActivelySupported
                )
            holder.textFinalNote =
                StringUtil.getStringForLanguage(
                    activity,
                    content.lang,
                    R.string.DevelopmentPlanningFinalNoteActivelySupported
                )
            holder.textBtnFinal =
                StringUtil.getStringForLanguage(
                    activity,
                    content.lang,
                    R.string.Complete
                )
        }

        // The bar is refreshed with the lowered index before the base class takes the screen away.
        updateProgressUI()
        super.onBackPressed()
    }

    private fun updateProgressUI() {
        // Percentage is 100 / totalPageCount * (indexPage + 1), truncated toward zero. For
        // example, 8 pages at index 2 gives 12.5 * 3 = 37.5, shown as 37. With totalPageCount 0
        // the float division gives Infinity, and toInt turns that into Int.MAX_VALUE.
        super.updateProgressUI(((100f / holder.totalPageCount) * (holder.indexPage + 1)).toInt())
    }

    override fun onForwardClick(): View.OnClickListener {
        // The forward button runs the same step logic as goForward.
        return View.OnClickListener { goForward() }
    }

    override fun onCloseClick(): View.OnClickListener {
        return View.OnClickListener {
            // On the schedule screen, close means skipping the schedule. The not-scheduled text,
            // an empty note and an Ok button label are set before goForward shows the finish
            // screen. On every other screen, close ends the activity without calling submitData.
            if (getCurrentFragment() is SkillDevelopmentScheduleFragment) {
                holder.textFinal = StringUtil.getStringForLanguage(
                    activity,
                    content.lang,
                    R.string.DevelopmentPlanningFinalNotScheduled
                )
                holder.textFinalNote = ""
                holder.textBtnFinal =
                    StringUtil.getStringForLanguage(
                        activity,
                        content.lang,
                        R.string.Ok
                    )
                goForward()
            } else {
                finish()
            }
        }
    }

    private fun initializeSupportChoices() {
        // Fills exactly two choices, and only when the list is empty. In the first choice,
        // {newHireName} is replaced with the target user's first name.
        if (holder.allSupportChoicesList.isNullOrEmpty()) {
            val itemA = SkillDevelopmentSupportChoicesModel(
                StringUtil.getStringForLanguage(
                    activity,
                    content.lang,
                    R.string.DevelopmentPlanningWouldYouSupportA
                )
                    .replace("{newHireName}", content.target_user.first_name)
            )
            holder.allSupportChoicesList.add(itemA)

            // This text comes from StringUtil.getStringForLanguage with content.lang, like the
            // first choice.
            val itemB = SkillDevelopmentSupportChoicesModel(
                StringUtil.getStringForLanguage(
                    activity,
                    content.lang,
                    R.string.DevelopmentPlanningWouldYouSupportB
                )
            )
            holder.allSupportChoicesList.add(itemB)
        }
    }

    private fun initializeCriteria() {
        // Adds the three criteria texts in the order 1, 2, 3, and only when the list is empty, so
        // criteria already held by the holder are kept unchanged.
        if (holder.allCriteriaList.isNullOrEmpty()) {
            holder.allCriteriaList.add(SkillDevelopmentSupportChoicesModel(StringUtil.getStringForLanguage(activity, content.lang, R.string.DevelopmentPlanningCriteria1)))
            holder.allCriteriaList.add(SkillDevelopmentSupportChoicesModel(StringUtil.getStringForLanguage(activity, content.lang, R.string.DevelopmentPlanningCriteria2)))
            holder.allCriteriaList.add(SkillDevelopmentSupportChoicesModel(StringUtil.getStringForLanguage(activity, content.lang, R.string.DevelopmentPlanningCriteria3)))
        }
    }
    // endregion

    // region Web services
    private fun getSkillSamples() {
        // Skips the request when samples are present and the skill did not change. For example, 3
        // samples with isSelectedSkillChanged false returns at once, while an empty or null list
        // asks again even when the skill did not change.
        if (holder.allSKillSamples != null && holder.allSKillSamples!!.size != 0 && !holder.isSelectedSkillChanged) {
            // no change in selected skill -> no need for new samples
            return
        }

        // OnSuccess replaces the samples with the result's list. OnError leaves the previous list
        // as it was. A result of another type makes the cast throw ClassCastException.
        val getDevPlanSkillSamplesTask = GetDevPlanSkillSamplesTask(
            activity,
            object : ApiCallListener {
                override fun OnSuccess(result: Any?) {
                    val resultModel = result as DevelopmentPlanSkillsSampleResultModel
                    holder.allSKillSamples = resultModel.samples
                }

                override fun OnError(resultError: BaseResultModel?) {}
            })

        // Samples are requested for the selected skill's id and type in the content language, with
        // the auth token of the saved user.
        val request =
            GetDevelopmentPlanRequestModel(
                holder.selectedSkill.id,
                holder.selectedSkill.type,
                content.lang
            )

        getDevPlanSkillSamplesTask.setRequest(request)
        getDevPlanSkillSamplesTask.setToken(SaveLoadUtil.getUser(activity).authToken)
        getDevPlanSkillSamplesTask.start()

        Gson().toJson(request)
    }

    private fun getNudgeSamples() {
        // Same skip rule as getSkillSamples, applied only to nudge samples, so either list can be
        // requested again on its own when it is empty.
        if (holder.allNudgeSamples != null && holder.allNudgeSamples!!.size != 0 && !holder.isSelectedSkillChanged) {
            // no change in selected skill -> no need for new samples
            return
        }

        val getNudgeSamplesTask = GetNudgeSamplesTask(
            activity,
            object : ApiCallListener {
                // The new list replaces the old one only on success. submitData later sends those
                // of its entries whose is_selected is 1.
                override fun OnSuccess(result: Any?) {
                    val resultModel = result as NudgeSamplesResultModel
                    holder.allNudgeSamples = resultModel.samples
                }

                override fun OnError(resultError: BaseResultModel?) {}
            })

        val request =
            DevPlanNudgeSamplesRequestModel(
                holder.selectedSkill.id,
                holder.selectedSkill.type,
                content.lang
            )

        getNudgeSamplesTask.setRequest(request)
        getNudgeSamplesTask.setToken(SaveLoadUtil.getUser(activity).authToken)
        getNudgeSamplesTask.start()

        Gson().toJson(request)
    }

    /**
     * Builds the post request from holder and selectedDate, then starts
     * PostDevelopmentPlanningTask. The caller's listener receives the outcome. Apart from a
     * default selectedDate, nothing in the activity or holder is changed here.
     */
    fun submitData(listener: ApiCallListener) {
        val request = PostDevelopmentPlanningRequestModel()

        request.content_id = activity.content.id

        // The feedback about the previous sprint is sent as the holder has it, including null or
        // empty.
        request.previous_sprint_feedback = holder.textFeedbackPrevious

        // The five skill fields are copied one by one from holder.selectedSkill into a new request
        // item.
        request.selected_skill = ClarifySkillRequestItemModel()
        request.selected_skill.id = holder.selectedSkill.id
        request.selected_skill.name = holder.selectedSkill.name
        request.selected_skill.desc = holder.selectedSkill.desc
        request.selected_skill.rating = holder.selectedSkill.rating
        request.selected_skill.type = holder.selectedSkill.type

        // An assignment is sent only when a sample was chosen; otherwise request.assignment keeps
        // the request model's own value.
        if (holder.assignment != null) {
            request.assignment = DevelopmentPlanningAssignmentModel()
            request.assignment.name = holder.assignment!!.name
            request.assignment.development_method = holder.assignment!!.development_method
            request.assignment.success_criteria = holder.assignment!!.success_criteria
        }

        // The mentor object is always present. With no mentor contact, the safe calls leave its
        // name, email and details null.
        request.mentor = SkillReqSupportNewHireModel()
        request.mentor.name = holder.mentorContact?.key_contact_title
        request.mentor.email = holder.mentorContact?.key_contact_email
        request.mentor.details = holder.mentorContact?.key_contact_info

        // Only non-empty document URLs are sent, as plain strings, so entries without a URL are
        // dropped.
        request.learning_contents = ArrayList()

        if (holder.allLearningContents != null) {
            for (learning in holder.allLearningContents!!) {
                if (learning.document_url != null && learning.document_url.isNotEmpty()) {
                    request.learning_contents.add(learning.document_url)
                }
            }
        }

        // The default is the current time plus three months, with the hour set to 11 and the
        // minute to 0. Seconds and milliseconds are kept: a call at 9:42:17 gives 11:00:17 three
        // months later. When the target month is shorter, Calendar moves day 31 to that month's
        // last day.
        if (activity.selectedDate == null) {
            val cal = Calendar.getInstance()
            cal.add(Calendar.MONTH, 3)
            cal.set(Calendar.HOUR_OF_DAY, 11)
            cal.set(Calendar.MINUTE, 0)
            activity.selectedDate = cal.time
        }

        request.meeting_date =
            StringUtil.getDateAndTimeForLogBackend(activity.selectedDate!!)

        request.routine_questions = ArrayList()
        // orEmpty treats a null list as empty, so no routine questions are sent when no nudge
        // samples have arrived.
        for (questionItem in activity.holder.allNudgeSamples.orEmpty()) {
            if (questionItem.is_selected == 1) {
                val requestItem = NudgeSampleRequestModel(questionItem.question, questionItem.type)
                request.routine_questions.add(requestItem)
            }
        }

        // A null choice sends null. Choices 0, 1 and 2 map to the three recurrence strings, and
        // any other value is sent as skip; for example, 3 gives skip.
        if (activity.holder.indexScheduleChoice == null) {
            request.manager_meeting_recurrency = null
        } else {
            when (activity.holder.indexScheduleChoice) {
                0 -> {
                    request.manager_meeting_recurrency = "once-in-week"
                }
                1 -> {
                    request.manager_meeting_recurrency = "twice-in-week"
                }
                2 -> {
                    request.manager_meeting_recurrency = "once-in-month"
                }
                else -> {
                    request.manager_meeting_recurrency = "skip"
                }
            }
        }

        val task =
            PostDevelopmentPlanningTask(
                activity,
                listener
            )
        // The token is read from the saved user on each submit rather than being kept in the
        // activity.
        val token = SaveLoadUtil.getUser(activity).authToken

        task.setRequest(request)
        task.setToken(token)
        task.start()

        Gson().toJson(request)
    }
    // endregion

    // region Analytics
    fun saveAnalytics() {
        // Progress is set to 100 before GeneralUtil.saveAnalytics receives content, progress,
        // timerHandler and sessionUuid from the base activity.
        setContentProgress(100)

        GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid)
    }
    // endregion
}
