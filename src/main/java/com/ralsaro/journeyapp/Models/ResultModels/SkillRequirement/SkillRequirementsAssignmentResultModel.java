package com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement;

import java.io.Serializable;

public class SkillRequirementsAssignmentResultModel implements Serializable {

    private int id;
    private String requirement_title;
    private String developmentMethod;

    public int getId() {
        return id;
    }

    public String getRequirement_title() {
        return requirement_title;
    }

    public void setRequirement_title(String requirement_title) {
        this.requirement_title = requirement_title;
    }

    public String getDevelopmentMethod() {
        return developmentMethod;
    }

    public void setDevelopmentMethod(String developmentMethod) {
        this.developmentMethod = developmentMethod;
    }
}
