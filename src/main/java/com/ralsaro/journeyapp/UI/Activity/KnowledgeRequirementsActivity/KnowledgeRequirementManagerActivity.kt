/*
 * Runs a manager's multi-page flow for setting a new hire's knowledge requirements, with one
 * fragment per page. The requirement list lives in content, and the paging state lives in a holder
 * stored on that content. goForward chooses the next fragment from the current fragment's type,
 * and onBackPressed rewinds the holder before the default back behaviour runs. Both keep indexPage
 * in step for the progress bar. On reopening, showLastFragmentIfExist replays the pages up to
 * content.lastFragmentTag. After the last requirement's details page, blank support entries are
 * pruned, analytics are saved and the whole list is posted.
 */
package com.ralsaro.journeyapp.UI.Activity.KnowledgeRequirementsActivity

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.ralsaro.journeyapp.Interfaces.ApiCallListener
import com.ralsaro.journeyapp.Models.Holders.KnowledgeReqManagerHolderModel
import com.ralsaro.journeyapp.Models.KnowledgeRequirementManagerRequestModel
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement.SkillReqAssessmentRequestModel
import com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement.SkillReqSupportNewHireModel
import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementModel
import com.ralsaro.journeyapp.R
import com.ralsaro.journeyapp.Tasks.PostKnowledgeRequirementManagerTask
import com.ralsaro.journeyapp.UI.Activity.ContentActivities.BaseManagerNewHireActivity
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementManagerAddGoalDetailsFragment
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementManagerAddGoalsFragment
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementManagerCompleteFragment
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementManagerInfo2Fragment
import com.ralsaro.journeyapp.UI.Fragment.KnowledgeRequirementFragment.KnowledgeRequirementManagerInfoFragment
import com.ralsaro.journeyapp.UI.Fragment.SkillDevelopmentPlanningManager.ShareLinkToWebFragment
import com.ralsaro.journeyapp.Utils.GeneralUtil
import com.ralsaro.journeyapp.Utils.PopupUtil
import com.ralsaro.journeyapp.Utils.SaveLoadUtil
import com.ralsaro.journeyapp.Utils.StringUtil

class KnowledgeRequirementManagerActivity: BaseManagerNewHireActivity() {

    /**
     * Holds the page index, the total page count and the current requirement; being stored on
     * content, it stays with that content object, and it is only assigned in onCreate, so reading
     * it earlier throws.
     */
    lateinit var holder: KnowledgeReqManagerHolderModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reuses an existing holder so reopened content keeps its saved position, creating one
        // only on first use.
        if (content.knowledgeReqManagerHolder == null) {
            content.knowledgeReqManagerHolder = KnowledgeReqManagerHolderModel()
        }

        holder = content.knowledgeReqManagerHolder!!

        getContentDetails()
    }

    fun initializeUI() {
        // Falls back to the first page when no tag is saved or the tag names no known page, then
        // draws progress for the resulting indexPage.
        if (!showLastFragmentIfExist())
            replaceFragment(ShareLinkToWebFragment(), false)
        updateProgressUI()
    }

    /**
     * indexPage is raised before the type checks, so the counter moves one page forward even if
     * the current fragment matches no branch.
     */
    override fun goForward() {
        //move to the next page
        holder.indexPage++
        val fr = getCurrentFragment()

        //For prepair to move next fragment
        if(fr is ShareLinkToWebFragment) {
            replaceFragment(KnowledgeRequirementManagerInfoFragment(), true)

        }else if(fr is KnowledgeRequirementManagerInfoFragment){
            replaceFragment(KnowledgeRequirementManagerAddGoalsFragment(), true)

        }else if(fr is KnowledgeRequirementManagerAddGoalsFragment){
            // Drops the last element of the list before moving on; with an empty list the index is
            // -1 and removeAt throws.
            content.knowledge_requirements.removeAt(content.knowledge_requirements.size - 1)
            replaceFragment(KnowledgeRequirementManagerInfo2Fragment(), true)

        } else if(fr is KnowledgeRequirementManagerInfo2Fragment) {
            // Details pages start at the first requirement, so at least one must remain after the
            // removal above.
            holder.currentKnowledgeRequirement = content.knowledge_requirements[0]

            replaceFragment(KnowledgeRequirementManagerAddGoalDetailsFragment(), true)

            // Swaps the old per-requirement page count for the current list size, so passing this
            // step again doesn't double-count: with countTotalPage 5 and an old count of 0, three
            // requirements give 8; coming back and continuing with two gives 8 - 3 + 2 = 7.
            holder.countTotalPage -= holder.countKnowledgeRequirementAssignmentPages
            holder.countKnowledgeRequirementAssignmentPages = content.knowledge_requirements.size
            holder.countTotalPage += holder.countKnowledgeRequirementAssignmentPages
        }else if(fr is KnowledgeRequirementManagerAddGoalDetailsFragment) {
            // Prunes blank contacts, documents and assignments of the requirement being left,
            // whichever branch follows.
            cleanGoalDetails()

            //move to Next Knowlege Requirements
            val currentIndex = getCurrentKnowledgeRequirementIndex()
            // Only the last requirement leads to the complete page, and progress is forced to 100
            // and the data sent before that page is shown.
            if (currentIndex == content.knowledge_requirements.size - 1) {
                setContentProgress(100)

                GeneralUtil.saveAnalytics(this, content, progress, timerHandler, sessionUuid);

                //submit data
                submitData()

                replaceFragment(KnowledgeRequirementManagerCompleteFragment(), true)
            } else {
                holder.currentKnowledgeRequirement = content.knowledge_requirements[currentIndex + 1]

                replaceFragment(KnowledgeRequirementManagerAddGoalDetailsFragment(), true)
            }
        }


        updateProgressUI()
    }

    /**
     * Show the last Fragment saved
     * @return true if the last fragment show successfully.
     */
    private fun showLastFragmentIfExist(): Boolean{
        // The saved tag is compared with fully qualified fragment class names.
        var lastFragmentTag = content?.lastFragmentTag

        if (lastFragmentTag != null && lastFragmentTag.length > 0) {
            // Each branch pushes the pages in the order goForward reaches them, the first with
            // false and the rest with true, so back presses can walk the same path.
            if (ShareLinkToWebFragment::class.java.name == lastFragmentTag) {
                replaceFragment(ShareLinkToWebFragment(), false)
            }else if (KnowledgeRequirementManagerInfoFragment::class.java.name == lastFragmentTag) {
                replaceFragment(ShareLinkToWebFragment(), false)

                replaceFragment(KnowledgeRequirementManagerInfoFragment(), true)
            }else if (KnowledgeRequirementManagerAddGoalsFragment::class.java.name == lastFragmentTag) {
                replaceFragment(ShareLinkToWebFragment(), false)

                replaceFragment(KnowledgeRequirementManagerInfoFragment(), true)

                replaceFragment(KnowledgeRequirementManagerAddGoalsFragment(), true)
            }else if (KnowledgeRequirementManagerInfo2Fragment::class.java.name == lastFragmentTag) {
                replaceFragment(ShareLinkToWebFragment(), false)

                replaceFragment(KnowledgeRequirementManagerInfoFragment(), true)

                replaceFragment(KnowledgeRequirementManagerAddGoalsFragment(), true)

                replaceFragment(KnowledgeRequirementManagerInfo2Fragment(), true)
            }else if (KnowledgeRequirementManagerAddGoalDetailsFragment::class.java.name == lastFragmentTag) {
                replaceFragment(ShareLinkToWebFragment(), false)

                replaceFragment(KnowledgeRequirementManagerInfoFragment(), true)

                replaceFragment(KnowledgeRequirementManagerAddGoalsFragment(), true)

                replaceFragment(KnowledgeRequirementManagerInfo2Fragment(), true)

                //Add knowlege requirements
                val krCurrentIndex = content.knowledge_requirements.indexOf(holder.currentKnowledgeRequirement)
                // indexOf gives -1 when no requirement is current, making 0..-1 empty so no
                // details page is added; with index 2, three pages are pushed and the loop leaves
                // the holder on the requirement it started from.
                for (i in 0..krCurrentIndex) {
                    holder.currentKnowledgeRequirement = content.knowledge_requirements[i]
                    replaceFragment(KnowledgeRequirementManagerAddGoalDetailsFragment(), true)
                }
            }else if (KnowledgeRequirementManagerCompleteFragment::class.java.name == lastFragmentTag) {
                replaceFragment(ShareLinkToWebFragment(), false)

                replaceFragment(KnowledgeRequirementManagerInfoFragment(), true)

                replaceFragment(KnowledgeRequirementManagerAddGoalsFragment(), true)

                replaceFragment(KnowledgeRequirementManagerInfo2Fragment(), true)

                //Add knowlege requirements
                val krCurrentIndex = content.knowledge_requirements.indexOf(holder.currentKnowledgeRequirement)
                for (i in 0..krCurrentIndex) {
                    holder.currentKnowledgeRequirement = content.knowledge_requirements[i]
                    replaceFragment(KnowledgeRequirementManagerAddGoalDetailsFragment(), true)
                }
                // The complete page goes on top of the details pages replayed above, matching the
                // order in goForward.
                replaceFragment(KnowledgeRequirementManagerCompleteFragment(), true)
            }
            else{
                // A tag naming none of these pages lets initializeUI start from the first page.
                return false
            }

            return true
        }

        return false
    }

    /**
     * Works only on the current requirement, which must be set, since every access goes through
     * !!.
     */
    private fun cleanGoalDetails() {
        // the index only advances past kept entries, so consecutive empty ones are all removed
        var i = 0
        // size is read on each pass, so removals shorten the loop bound at once.
        while (i < holder.currentKnowledgeRequirement!!.support_elements.contacts.size) {
            val k = holder.currentKnowledgeRequirement!!.support_elements.contacts[i]

            if (k.key_contact_title == null || k.key_contact_title!!.length == 0) {
                holder.currentKnowledgeRequirement!!.support_elements.contacts.remove(k)
            } else {
                i++
            }
        }

        i = 0
        while (i < holder.currentKnowledgeRequirement!!.support_elements.documents.size) {
            val k = holder.currentKnowledgeRequirement!!.support_elements.documents[i]

            if (k.document_url == null || k.document_url!!.length == 0) {
                holder.currentKnowledgeRequirement!!.support_elements.documents.remove(k)
            } else {
                i++
            }
        }

        i = 0
        while (i < holder.currentKnowledgeRequirement!!.support_elements.assignments.size) {
            val k = holder.currentKnowledgeRequirement!!.support_elements.assignments[i]

            if (k.requirement_title == null || k.requirement_title!!.length == 0) {
                holder.currentKnowledgeRequirement!!.support_elements.assignments.remove(k)
            } else {
                i++
            }
        }
    }

    override fun onBackClick(): View.OnClickListener? {
        return View.OnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        // When isInitialized is false, no page state is rewound and only the default back
        // behaviour runs.
        if (!isInitialized) {
            super.onBackPressed()
            return
        }

        //Move to the previews page
        if (holder.indexPage != 0) {
            holder.indexPage--
        }

        //if currentFragment is Complete.
        val fr = getCurrentFragment()

        // Leaving the complete page returns to the last details page, so the last requirement
        // becomes current; an empty list would throw here.
        if (fr is KnowledgeRequirementManagerCompleteFragment) {
            holder.currentKnowledgeRequirement = content.knowledge_requirements[content.knowledge_requirements.size - 1]

        } else if (fr is KnowledgeRequirementManagerAddGoalDetailsFragment) {
            val currentIndex = getCurrentKnowledgeRequirementIndex()
            // Backing out of the first details page lands on the Info2 page, where no requirement
            // is current; otherwise step to the previous requirement.
            if (currentIndex == 0) {
                holder.currentKnowledgeRequirement = null
            }else{
                holder.currentKnowledgeRequirement = content.knowledge_requirements[currentIndex - 1]
            }
        }

        updateProgressUI()

        // The default back behaviour runs only after the holder and progress are updated for the
        // page being returned to.
        super.onBackPressed()
    }

    private fun updateProgressUI() {
        // Each page is an equal share of 100, and the bar shows the pages up to and including the
        // current one, cut to an int: with countTotalPage 8 and indexPage 2, 12.5 * 3 = 37.5 shows
        // as 37.
        val persentPage: Float = (100.0f) / holder.countTotalPage

        super.updateProgressUI((persentPage * (holder.indexPage + 1)).toInt())
    }

    override fun onForwardClick(): View.OnClickListener? {
        return View.OnClickListener {
            goForward()
        }
    }

    override fun onCloseClick(): View.OnClickListener? {
        return View.OnClickListener {
            val fr = getCurrentFragment()
            // Closes the flow directly; unlike goForward, this path does not submit data.
            finish()
        }
    }

    fun getCurrentKnowledgeRequirement(): KnowledgeRequirementModel? {
        return holder.currentKnowledgeRequirement
    }

    fun getCurrentKnowledgeRequirementIndex(): Int {
        // Returns -1 when no requirement is current or it is not found in the list; the match uses
        // equals.
        return content.knowledge_requirements.indexOf(holder.currentKnowledgeRequirement)
    }

    private fun submitData() {
        val m = KnowledgeRequirementManagerRequestModel()

        m.content_id = content.id

        // Requirement titles are sent in list order, so position i here matches key "i" in the
        // maps below.
        var list = ArrayList<String>()
        val l = content.knowledge_requirements.size

        if (l > 0) {
            for (i in 0..(l - 1)) {
                list.add((content.knowledge_requirements[i] as KnowledgeRequirementModel).knowledge_title)
            }
        }

        m.requirements = list

        // Only requirements with at least one contact get a key, and only their first contact is
        // read; if that contact has a blank title, the key maps to an empty list. Example: A with
        // [c1] and B with none give {"0": [c1]}.
        var mapContacts = HashMap<String, ArrayList<SkillReqSupportNewHireModel>>()

        if (l > 0) {
            for (i in 0..(l - 1)) {
                val k = content.knowledge_requirements[i] as KnowledgeRequirementModel
                if (k.support_elements.contacts.size != 0) {
                    val c = k.support_elements.contacts[0] as KeyContactModel

                    val listC = ArrayList<SkillReqSupportNewHireModel>()
                    if (c.key_contact_title != null && c.key_contact_title!!.length > 0) {
                        val m = SkillReqSupportNewHireModel(c.key_contact_title, c.key_contact_info)

                        // The contact info is passed to the constructor and also copied into
                        // email.
                        m.email = c.key_contact_info

                        listC.add(m)
                    }

                    mapContacts.put(i.toString(), listC)
                }
            }

        }

        m.contacts = mapContacts

        // Unlike contacts, every requirement index gets an entry here, holding all non-empty URLs
        // or an empty list.
        var mapDocuments = HashMap<String, ArrayList<String?>>()

        if (l > 0) {
            for (i in 0..(l - 1)) {
                val k = content.knowledge_requirements[i] as KnowledgeRequirementModel
                val listD = ArrayList<String?>()

                if (k.support_elements.documents != null) {
                    k.support_elements.documents.forEach{
                        val d = it

                        if (d.document_url != null && d.document_url!!.length > 0) {
                            listD.add(d.document_url)
                        }
                    }
                }

                mapDocuments.put(i.toString(), listD)
            }

        }

        m.document_urls = mapDocuments

        // As with documents, every index gets a list, holding each assignment that has a title,
        // paired with its developmentMethod.
        var mapAssignment = HashMap<String, ArrayList<SkillReqAssessmentRequestModel>>()

        if (l > 0) {
            for (i in 0..(l - 1)) {
                val k = content.knowledge_requirements[i] as KnowledgeRequirementModel
                val listA = ArrayList<SkillReqAssessmentRequestModel>()

                if (k.support_elements.assignments != null) {
                    k.support_elements.assignments.forEach{
                        val a = it

                        if (a.requirement_title != null && a.requirement_title!!.length > 0) {
                            listA.add(SkillReqAssessmentRequestModel(a.requirement_title, a.developmentMethod))
                        }
                    }
                }

                mapAssignment.put(i.toString(), listA)
            }
        }

        m.assignments = mapAssignment

        // The complete page is shown whatever the request returns; an error adds the error popup.
        val task = PostKnowledgeRequirementManagerTask(this, object : ApiCallListener {
            override fun OnSuccess(result: Any?) {
            }

            override fun OnError(resultError: BaseResultModel?) {
                PopupUtil.showAnBaseErrorPopup(this@KnowledgeRequirementManagerActivity, StringUtil.getStringForLanguage(this@KnowledgeRequirementManagerActivity, content.lang, R.string.ErrorBaseMessage))
            }
        })
        task.setRequest(m)
        // The request is authorised with the token of the user saved on the device, and start is
        // called only after both the request and the token are set.
        task.setToken(SaveLoadUtil.getUser(this).authToken)
        task.start()

        val gs = Gson()
        gs.toJson(m)
    }
}
