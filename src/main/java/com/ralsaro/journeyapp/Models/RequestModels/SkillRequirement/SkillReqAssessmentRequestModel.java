/*
 * Holds a requirement title and a development method, both fixed in the constructor and not
 * readable through any getter.
 */
package com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement;

import java.io.Serializable;

public class SkillReqAssessmentRequestModel implements Serializable {

    private String requirement_title;
    private String development_method;

    public SkillReqAssessmentRequestModel(String requirementTitle, String developmentMethod) {
        this.requirement_title = requirementTitle;
        this.development_method = developmentMethod;
    }
}
