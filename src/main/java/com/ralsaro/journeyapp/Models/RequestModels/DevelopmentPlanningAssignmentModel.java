/*
 * Serializable development plan assignment holding a name, a development method and success
 * criteria, all free strings.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.io.Serializable;

public class DevelopmentPlanningAssignmentModel implements Serializable {
    private String name;
    private String development_method;
    /**
     * Null by default, like the other two fields, so readers should expect null on assignments
     * that were never filled in.
     */
    private String success_criteria;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDevelopment_method() {
        return development_method;
    }

    public void setDevelopment_method(String development_method) {
        this.development_method = development_method;
    }

    public String getSuccess_criteria() {
        return success_criteria;
    }

    public void setSuccess_criteria(String success_criteria) {
        this.success_criteria = success_criteria;
    }
}
