/*
 * Holds three text parts of one development plan assignment: the requirement title, the
 * development method and the success criteria. All fields are Strings and any of them may be null.
 * An instance can go through Java serialization as it stands.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class DevelopmentPlanAssignmentModel implements Serializable {

    private String requirement_title;

    private String development_method;

    private String success_criteria;

    public String getSuccess_criteria() {
        return success_criteria;
    }

    public void setSuccess_criteria(String success_criteria) {
        this.success_criteria = success_criteria;
    }

    public String getDevelopment_method() {
        return development_method;
    }

    public void setDevelopment_method(String development_method) {
        this.development_method = development_method;
    }

    public String getRequirement_title() {
        return requirement_title;
    }

    public void setRequirement_title(String requirement_title) {
        this.requirement_title = requirement_title;
    }
}
