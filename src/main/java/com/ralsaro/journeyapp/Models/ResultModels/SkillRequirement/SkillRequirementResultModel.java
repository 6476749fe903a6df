package com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement;

import java.io.Serializable;

public class SkillRequirementResultModel implements Serializable {

    private SkillReqSupportElementsModel support_elements;

    public SkillReqSupportElementsModel getSupport_elements() {
        return support_elements;
    }

    public void setSupport_elements(SkillReqSupportElementsModel support_elements) {
        this.support_elements = support_elements;
    }
}
