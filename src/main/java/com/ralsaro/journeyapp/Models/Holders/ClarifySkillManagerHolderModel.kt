/*
 * Serializable mutable state for a paged skill flow: send and calendar flags, page position,
 * several skill lists and the texts for the final page.
 */
package com.ralsaro.journeyapp.Models.Holders

import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel

import java.io.Serializable

class ClarifySkillManagerHolderModel : Serializable {
    var isDataSent = false
    var isCalendarEventCreated = false
    var indexPage = 0
    /**
     * The page count is a Float, 15f, unlike the Int page totals in the sibling holders.
     */
    var pageCount = 15f
    /**
     * Java serialization of this holder succeeds only if the SkillRequirementModel instances it
     * holds are serializable too.
     */
    var currentFinalSkill: SkillRequirementModel? = null
    /**
     * These lists stay null until assigned, so callers must null-check them before use.
     */
    var allFinalSkills: ArrayList<SkillRequirementModel>? = null
    var allInputSkills: ArrayList<SkillRequirementModel>? = null
    var allInterPersonalSkills: ArrayList<SkillRequirementModel>? = null
    var allPowerSkills: ArrayList<SkillRequirementModel>? = null
    var allSelectedSkills: ArrayList<SkillRequirementModel>? = null
    var textFinal = ""
    var textFinalDesc = ""
    var textBtnFinal = ""
    var linkScheduledContent = ""
}
