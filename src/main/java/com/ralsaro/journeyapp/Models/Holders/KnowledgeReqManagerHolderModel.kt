/*
 * Mutable paging state for one knowledge requirement, starting on page 0 with no requirement set.
 */
package com.ralsaro.journeyapp.Models.Holders

import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementModel

class KnowledgeReqManagerHolderModel : BaseShareLinkForWebHolder() {
    /**
     * Evaluates to 8 pages in total.
     */
    var countTotalPage: Int = 3 + 5
    var countKnowledgeRequirementAssignmentPages: Int = 3
    var indexPage = 0
    var currentKnowledgeRequirement: KnowledgeRequirementModel? = null
}
