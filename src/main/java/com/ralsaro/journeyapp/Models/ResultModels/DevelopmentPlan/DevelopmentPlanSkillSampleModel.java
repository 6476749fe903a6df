/*
 * A development-plan sample with a name, description, development method and success criteria, all
 * editable, plus a count that can only be read.
 */
package com.ralsaro.journeyapp.Models.ResultModels.DevelopmentPlan;

import java.io.Serializable;

/**
 * count is how many people found this sample most helpful.
 */
public class DevelopmentPlanSkillSampleModel implements Serializable {

    private String name;
    private String description;
    private String development_method;
    private String success_criteria;
    /**
     * count has no setter, so it keeps whatever value the object was filled with and is 0 on an
     * instance made with new.
     */
    private int count;

    /**
     * Each text field is returned as stored; null means it was never set.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public int getCount() {
        return count;
    }
}
