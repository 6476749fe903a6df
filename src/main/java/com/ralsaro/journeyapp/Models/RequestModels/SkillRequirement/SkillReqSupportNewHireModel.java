/*
 * Mutable record of a support person's name, details and email, each with a getter and setter.
 */
package com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement;

import java.io.Serializable;

public class SkillReqSupportNewHireModel implements Serializable {

    private String name;
    private String details;
    private String email;

    /**
     * The no-argument constructor leaves all three fields null.
     */
    public SkillReqSupportNewHireModel() {
    }

    /**
     * Email is not taken here and stays null until setEmail.
     */
    public SkillReqSupportNewHireModel(String name, String details) {
        this.name = name;
        this.details = details;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
