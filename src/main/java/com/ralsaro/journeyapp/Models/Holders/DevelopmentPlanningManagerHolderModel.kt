/*
 * Mutable state for a paged development planning flow, serializable through its base class: a page
 * index out of 13, support and criteria choice lists, sample and content lists, final texts and
 * selection flags.
 */
package com.ralsaro.journeyapp.Models.Holders

import com.ralsaro.journeyapp.Models.RequestModels.ClarifySkill.ClarifySkillRequestItemModel
import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel
import com.ralsaro.journeyapp.Models.ResultModels.DevPlanNudge.NudgeSampleModel
import com.ralsaro.journeyapp.Models.ResultModels.DevelopmentPlan.DevelopmentPlanSkillSampleModel
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementsDocumentModel
import com.ralsaro.journeyapp.Models.SkillDevelopmentSupportChoicesModel

class DevelopmentPlanningManagerHolderModel : BaseShareLinkForWebHolder() {
    var indexPage = 0
    /**
     * These two lists are val and created empty, so they are never null, though their contents can
     * still change.
     */
    val allSupportChoicesList = ArrayList<SkillDevelopmentSupportChoicesModel>()
    val allCriteriaList = ArrayList<SkillDevelopmentSupportChoicesModel>()
    var isFirst = true
    var textFeedbackPrevious = ""
    var assignment: DevelopmentPlanSkillSampleModel? = null
    /**
     * Unlike the two lists above, these are nullable and stay null until assigned.
     */
    var allSKillSamples: ArrayList<DevelopmentPlanSkillSampleModel>? = null
    var allNudgeSamples: ArrayList<NudgeSampleModel>? = null
    var allLearningContents: ArrayList<KnowledgeRequirementsDocumentModel>? = null
    var totalPageCount = 13
    var isDataSent = false
    var isCalendarEventCreated = false
    var linkScheduledContent = ""
    var isMentorManager = false
    var textFinal = ""
    var textFinalNote = ""
    var textBtnFinal = ""
    var mentorContact: KeyContactModel? = null
    var firstInfoSelectedOption: Int? = null
    /**
     * Starts true, like isFirst, while the send and calendar flags start false.
     */
    var isSelectedSkillChanged = true
    var indexScheduleChoice: Int? = null
    /**
     * Because it is lateinit, reading selectedSkill before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var selectedSkill: ClarifySkillRequestItemModel
}
