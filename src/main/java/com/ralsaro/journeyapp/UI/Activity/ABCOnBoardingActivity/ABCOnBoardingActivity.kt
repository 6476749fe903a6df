/*
 * Runs a manager-side onboarding wizard as a chain of fragments hosted by the base new-hire
 * activity. goForward chooses the next screen from the type of the current fragment and the flags
 * in holder, and onBackPressed undoes the page counters before the base class pops the stack.
 * showLastFragmentIfExist rebuilds the same chain from the fragment class name saved in
 * content.lastFragmentTag, so a reopened flow resumes with a back stack that matches forward
 * navigation. All of these share holder, stored on content, whose indexPage and totalPageCount
 * drive the progress bar. submitData turns the holder answers into a request and sends it through
 * a background task.
 */
package com.ralsaro.journeyapp.UI.Activity.ABCOnBoardingActivity

import android.os.Bundle
import android.view.View

import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.Holders.ABCOnBoardingHolderModel
import com.ralsaro.journeyapp.Models.RequestModels.PostABCOnBoardingRequestModel
import com.ralsaro.journeyapp.Tasks.PostABCOnBoardingTask
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.OnboardingABC.ABCOnBoardingCompleteFragment
import com.ralsaro.journeyapp.UI.Fragment.OnboardingABC.ABCOnBoardingScheduleMeetingFragment
import com.ralsaro.journeyapp.UI.Fragment.OnboardingABC.AbcManagerAddContactFragment
import com.ralsaro.journeyapp.UI.Fragment.OnboardingABC.AbcManagerCommunicateBuddyFragment
import com.ralsaro.journeyapp.UI.Fragment.OnboardingABC.AbcManagerInfo2Fragment
import com.ralsaro.journeyapp.UI.Fragment.OnboardingABC.AbcManagerInfo3Fragment
import com.ralsaro.journeyapp.UI.Fragment.OnboardingABC.AbcManagerInfoFragment
import com.ralsaro.journeyapp.UI.Fragment.OnboardingABC.AbcManagerSelectChoiceFragment
import com.ralsaro.journeyapp.UI.Fragment.OnboardingABC.IntroductionChoicesFragment
import com.ralsaro.journeyapp.UI.Fragment.OnboardingABC.IntroductionEmailSamplesFragment
import com.ralsaro.journeyapp.UI.Fragment.OnboardingABC.IntroductionInfoFragment
import com.ralsaro.journeyapp.Utils.BooleanUtil
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil

class ABCOnBoardingActivity : BaseManagerNewHireActivity() {
    /**
     * Reference to this activity, used as the Context for the task, the user lookup and analytics
     * in submitData and saveAnalytics.
     */
    private lateinit var activity: ABCOnBoardingActivity

    /**
     * Set in onCreate before any navigation, so reading it earlier throws
     * UninitializedPropertyAccessException; it is the same object as content.abcOnBoardingHolder.
     */
    lateinit var holder: ABCOnBoardingHolderModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity = this

        // The holder is created only once per content object, so flags and page counters already
        // stored on content are reused rather than reset.
        if (content.abcOnBoardingHolder == null) {
            content.abcOnBoardingHolder = ABCOnBoardingHolderModel()
        }

        // Aliases the holder on content, so every change made through holder is also visible on
        // content.
        holder = content.abcOnBoardingHolder
        getContentDetails()
    }

    /**
     * Shows either the rebuilt saved stack or a fresh first screen, then sets the progress bar
     * from the current holder counters.
     */
    fun initializeUI() {
        var fragment = AbcManagerInfoFragment()
        // A false result means there was no saved tag, the saved tag was the first screen, or no
        // tag matched; in each case the first screen is shown as the root, with no back stack
        // entry.
        if (!showLastFragmentIfExist()) {
            replaceFragment(fragment = fragment, addToBackStack = false, isAnimated = false)
        }
        updateProgressAndButtonsUI()
    }

    /**
     * indexPage is raised on every call, even when the current fragment matches no branch below,
     * for example on the complete screen.
     */
    override fun goForward() {
        holder.indexPage++
        val currentFragment = getCurrentFragment()

        // The fixed part of the chain is Info, Info2, Info3, AddContact and SelectChoice; after
        // that the path depends on holder flags.
        if (currentFragment is AbcManagerInfoFragment) {
            replaceFragment(fragment = AbcManagerInfo2Fragment(), addToBackStack = true, isAnimated = true)
        } else if (currentFragment is AbcManagerInfo2Fragment) {
            replaceFragment(fragment = AbcManagerInfo3Fragment(), addToBackStack = true, isAnimated = true)
        } else if (currentFragment is AbcManagerInfo3Fragment) {
            replaceFragment(fragment = AbcManagerAddContactFragment(), addToBackStack = true, isAnimated = true)
        } else if (currentFragment is AbcManagerAddContactFragment) {
            replaceFragment(fragment = AbcManagerSelectChoiceFragment(), addToBackStack = true, isAnimated = true)
        } else if (currentFragment is AbcManagerSelectChoiceFragment) {
            // If the buddy has not been asked yet, the optional CommunicateBuddy page is inserted,
            // and the total grows by one so the percentage stays in proportion.
            if (holder.isAskedToBuddy) {
                replaceFragment(fragment = IntroductionChoicesFragment(), addToBackStack = true, isAnimated = true)
            } else {
                holder.totalPageCount++
                replaceFragment(fragment = AbcManagerCommunicateBuddyFragment(), addToBackStack = true, isAnimated = true)
            }
        } else if (currentFragment is IntroductionChoicesFragment) {
            // An introduced new hire skips straight to scheduling; otherwise two optional pages,
            // IntroductionInfo and then EmailSamples, are added, and each one raises
            // totalPageCount on entry.
            if (holder.isNewHireIntroduced) {
                replaceFragment(fragment = ABCOnBoardingScheduleMeetingFragment(), addToBackStack = true, isAnimated = true)
            } else {
                holder.totalPageCount++
                replaceFragment(fragment = IntroductionInfoFragment(), addToBackStack = true, isAnimated = true)
            }
        } else if (currentFragment is IntroductionInfoFragment) {
            holder.totalPageCount++
            replaceFragment(fragment = IntroductionEmailSamplesFragment(), addToBackStack = true, isAnimated = true)
        } else if (currentFragment is AbcManagerCommunicateBuddyFragment) {
            // The optional buddy page rejoins the main path at IntroductionChoices.
            replaceFragment(fragment = IntroductionChoicesFragment(), addToBackStack = true, isAnimated = true)
        } else if (currentFragment is IntroductionEmailSamplesFragment) {
            replaceFragment(fragment = ABCOnBoardingScheduleMeetingFragment(), addToBackStack = true, isAnimated = true)
        } else if (currentFragment is ABCOnBoardingScheduleMeetingFragment) {
            replaceFragment(fragment = ABCOnBoardingCompleteFragment(), addToBackStack = true, isAnimated = true)
        }
        // Recomputed after every step so the bar reflects the new indexPage and totalPageCount.
        updateProgressAndButtonsUI()
    }

    // Rebuilds the fragment back stack up to the last saved fragment tag.
    private fun showLastFragmentIfExist(): Boolean {
        // Holds a fragment class name, compared below against each fragment's ::class.java.name.
        val canBeRetrieved = content.lastFragmentTag
        // A null or empty tag falls through to the final return false.
        if (!canBeRetrieved.isNullOrEmpty()) {
            // The first screen is left for initializeUI to add, so false is returned here.
            if (AbcManagerInfoFragment::class.java.name == canBeRetrieved) {
                return false
            } else {
                // The root is pushed without a back stack entry, matching initializeUI, so
                // pressing back on it leaves the activity.
                replaceFragment(fragment = AbcManagerInfoFragment(), addToBackStack = false, isAnimated = false)
                // Each level pushes its screen; if that screen is the saved one the rebuild stops,
                // otherwise the screen stays underneath and the next level is checked.
                if (AbcManagerInfo2Fragment::class.java.name == canBeRetrieved) {
                    replaceFragment(fragment = AbcManagerInfo2Fragment(), addToBackStack = true, isAnimated = true)
                    return true
                } else {
                    replaceFragment(fragment = AbcManagerInfo2Fragment(), addToBackStack = true, isAnimated = true)
                    if (AbcManagerInfo3Fragment::class.java.name == canBeRetrieved) {
                        replaceFragment(fragment = AbcManagerInfo3Fragment(), addToBackStack = true, isAnimated = true)
                        return true
                    } else {
                        replaceFragment(fragment = AbcManagerInfo3Fragment(), addToBackStack = true, isAnimated = true)
                        if (AbcManagerAddContactFragment::class.java.name == canBeRetrieved) {
                            replaceFragment(
                                fragment = AbcManagerAddContactFragment(),
                                addToBackStack = true, isAnimated = true
                            )
                            return true
                        } else {
                            replaceFragment(
                                fragment = AbcManagerAddContactFragment(),
                                addToBackStack = true, isAnimated = true
                            )
                            if (AbcManagerSelectChoiceFragment::class.java.name == canBeRetrieved) {
                                replaceFragment(
                                    fragment = AbcManagerSelectChoiceFragment(),
                                    addToBackStack = true, isAnimated = true
                                )
                                return true
                            } else {
                                replaceFragment(
                                    fragment = AbcManagerSelectChoiceFragment(),
                                    addToBackStack = true, isAnimated = true
                                )
                                // Neither holder.indexPage nor holder.totalPageCount is changed
                                // during the rebuild; the progress bar relies on the values
                                // already saved in the holder.
                                if (AbcManagerCommunicateBuddyFragment::class.java.name == canBeRetrieved) {
                                    replaceFragment(
                                        fragment = AbcManagerCommunicateBuddyFragment(),
                                        addToBackStack = true, isAnimated = true
                                    )
                                    return true
                                } else if (IntroductionChoicesFragment::class.java.name == canBeRetrieved) {

                                    // Repeats the choice goForward makes: the buddy page sits
                                    // under IntroductionChoices only when the buddy was not asked.
                                    if (!holder.isAskedToBuddy) {
                                        replaceFragment(
                                            fragment = AbcManagerCommunicateBuddyFragment(),
                                            addToBackStack = true, isAnimated = true
                                        )
                                    }
                                    replaceFragment(
                                        fragment = IntroductionChoicesFragment(),
                                        addToBackStack = true, isAnimated = true
                                    )
                                    return true
                                } else if (IntroductionInfoFragment::class.java.name == canBeRetrieved) {
                                    // IntroductionInfo is reached only through
                                    // IntroductionChoices, so both are pushed beneath it.
                                    if (!holder.isAskedToBuddy) {
                                        replaceFragment(
                                            fragment = AbcManagerCommunicateBuddyFragment(),
                                            addToBackStack = true, isAnimated = true
                                        )
                                    }
                                    replaceFragment(
                                        fragment = IntroductionChoicesFragment(),
                                        addToBackStack = true, isAnimated = true
                                    )
                                    replaceFragment(
                                        fragment = IntroductionInfoFragment(),
                                        addToBackStack = true, isAnimated = true
                                    )
                                    return true
                                } else if (IntroductionEmailSamplesFragment::class.java.name == canBeRetrieved) {
                                    if (!holder.isAskedToBuddy) {
                                        replaceFragment(
                                            fragment = AbcManagerCommunicateBuddyFragment(),
                                            addToBackStack = true, isAnimated = true
                                        )
                                    }
                                    replaceFragment(
                                        fragment = IntroductionChoicesFragment(),
                                        addToBackStack = true, isAnimated = true
                                    )
                                    replaceFragment(
                                        fragment = IntroductionInfoFragment(),
                                        addToBackStack = true, isAnimated = true
                                    )
                                    replaceFragment(
                                        fragment = IntroductionEmailSamplesFragment(),
                                        addToBackStack = true, isAnimated = true
                                    )
                                    return true
                                } else if (ABCOnBoardingScheduleMeetingFragment::class.java.name == canBeRetrieved) {
                                    // Scheduling is reached directly from IntroductionChoices when
                                    // the new hire was introduced, and otherwise through
                                    // IntroductionInfo and EmailSamples, the same as in goForward.
                                    if (holder.isNewHireIntroduced) {
                                        if (!holder.isAskedToBuddy) {
                                            replaceFragment(
                                                fragment = AbcManagerCommunicateBuddyFragment(),
                                                addToBackStack = true, isAnimated = true
                                            )
                                        }
                                        replaceFragment(
                                            fragment = IntroductionChoicesFragment(),
                                            addToBackStack = true, isAnimated = true
                                        )
                                    } else {
                                        if (!holder.isAskedToBuddy) {
                                            replaceFragment(
                                                fragment = AbcManagerCommunicateBuddyFragment(),
                                                addToBackStack = true, isAnimated = true
                                            )
                                        }
                                        replaceFragment(
                                            fragment = IntroductionChoicesFragment(),
                                            addToBackStack = true, isAnimated = true
                                        )
                                        replaceFragment(
                                            fragment = IntroductionInfoFragment(),
                                            addToBackStack = true, isAnimated = true
                                        )
                                        replaceFragment(
                                            fragment = IntroductionEmailSamplesFragment(),
                                            addToBackStack = true, isAnimated = true
                                        )
                                    }
                                    replaceFragment(
                                        fragment = ABCOnBoardingScheduleMeetingFragment(),
                                        addToBackStack = true, isAnimated = true
                                    )
                                    return true
                                } else if (ABCOnBoardingCompleteFragment::class.java.name == canBeRetrieved) {
                                    // The complete screen needs the same path as scheduling, plus
                                    // the scheduling screen beneath it.
                                    if (holder.isNewHireIntroduced) {
                                        if (!holder.isAskedToBuddy) {
                                            replaceFragment(
                                                fragment = AbcManagerCommunicateBuddyFragment(),
                                                addToBackStack = true, isAnimated = true
                                            )
                                        }
                                        replaceFragment(
                                            fragment = IntroductionChoicesFragment(),
                                            addToBackStack = true, isAnimated = true
                                        )
                                    } else {
                                        if (!holder.isAskedToBuddy) {
                                            replaceFragment(
                                                fragment = AbcManagerCommunicateBuddyFragment(),
                                                addToBackStack = true, isAnimated = true
                                            )
                                        }
                                        replaceFragment(
                                            fragment = IntroductionChoicesFragment(),
                                            addToBackStack = true, isAnimated = true
                                        )
                                        replaceFragment(
                                            fragment = IntroductionInfoFragment(),
                                            addToBackStack = true, isAnimated = true
                                        )
                                        replaceFragment(
                                            fragment = IntroductionEmailSamplesFragment(),
                                            addToBackStack = true, isAnimated = true
                                        )
                                    }
                                    replaceFragment(
                                        fragment = ABCOnBoardingScheduleMeetingFragment(),
                                        addToBackStack = true, isAnimated = true
                                    )
                                    replaceFragment(
                                        fragment = ABCOnBoardingCompleteFragment(),
                                        addToBackStack = true, isAnimated = true
                                    )
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        }
        // Also reached for a tag that matches no screen, but only after the five base screens have
        // been pushed; initializeUI then replaces the top with a new first screen.
        return false

    }

    private fun updateProgressAndButtonsUI() {
        // Percentage of the flow reached, counting pages from 1, for example totalPageCount 8 and
        // indexPage 2 give 100/8*3 = 37.5, truncated to 37.
        super.updateProgressUI((100.0f / holder.totalPageCount * (holder.indexPage + 1)).toInt())
    }

    override fun onBackPressed() {
        // Skips the decrement when indexPage is 0, so backing out of the first screen does not
        // make it negative.
        if (holder.indexPage - 1 != -1) {
            holder.indexPage--
        }
        val currentFragment = getCurrentFragment()
        // These three optional pages raised totalPageCount when they were entered, so leaving one
        // removes that page from the total again.
        if (currentFragment is AbcManagerCommunicateBuddyFragment
            || currentFragment is IntroductionInfoFragment
            || currentFragment is IntroductionEmailSamplesFragment
        ) {
            holder.totalPageCount--
        }
        // Progress is updated from the adjusted counters before the base class pops the fragment
        // or closes the activity.
        updateProgressAndButtonsUI()
        super.onBackPressed()
    }

    override fun onBackClick(): View.OnClickListener? {
        // Routes the on-screen back button through onBackPressed, so it adjusts the counters in
        // the same way as the system back button.
        return View.OnClickListener { onBackPressed() }
    }

    override fun onForwardClick(): View.OnClickListener? {
        // Routes the on-screen forward button through goForward, the only place that advances the
        // wizard.
        return View.OnClickListener { goForward() }
    }

    override fun onCloseClick(): View.OnClickListener? {
        // Closing calls updateIntent before finish, so the base activity can prepare its result
        // before the activity ends.
        return View.OnClickListener {
            getCurrentFragment()
            updateIntent()
            finish()
        }
    }

    /**
     * Collects the content ids, contacts and holder answers into one request and sends it on a
     * background task; the outcome is reported to listener.
     */
    fun submitData(listener: ApiCallListener) {
        val request = PostABCOnBoardingRequestModel()
        request.content_id = content.id
        request.journey_item_id = content.journey_item_id
        request.key_contacts = content.contacts
        // The server fields take numeric flags, so the booleans are converted with
        // BooleanUtil.toInt.
        request.is_buddy_accepted = BooleanUtil.toInt(holder.isBuddyAccepted)
        request.is_introductory_email_sent = BooleanUtil.toInt(holder.isNewHireIntroduced)
        // Choice 0 maps to weekly and 1 maps to twice a week; any other value, including an unset
        // or negative one, maps to monthly.
        when (holder.indexScheduleChoice) {
            0 -> {
                request.one_to_one_recurrency = "once_a_week"
            }
            1 -> {
                request.one_to_one_recurrency = "two_times_a_week"
            }
            else -> {
                request.one_to_one_recurrency = "once_a_month"
            }
        }

        // The request and the saved user's auth token must be set on the task before start is
        // called.
        val task = PostABCOnBoardingTask(activity, listener)
        val loadUser = SaveLoadUtil.getUser(activity)
        task.setRequest(request)
        task.setToken(loadUser.authToken)
        task.start()
    }

    /**
     * Marks this content as fully done, then records analytics with the base class session id,
     * timer and progress.
     */
    fun saveAnalytics() {
        setContentProgress(100)
        GeneralUtil.saveAnalytics(activity, content, progress, timerHandler, sessionUuid)
    }
}
