/*
 * Holds a skill id, skill type and language fixed by the constructor; the class exposes no getters
 * or setters for them.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.io.Serializable;

public class GetDevelopmentPlanRequestModel implements Serializable {

    private int skill_id;
    private String skill_type;
    private String lang;

    public GetDevelopmentPlanRequestModel(int skillId, String skillType, String lang) {
        this.skill_id = skillId;
        this.skill_type = skillType;
        this.lang = lang;
    }
}
