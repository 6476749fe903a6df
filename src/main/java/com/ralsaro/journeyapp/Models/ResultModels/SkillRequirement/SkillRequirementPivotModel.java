package com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement;

import java.io.Serializable;

/**
 * rating is null until the skill is rated.
 */
public class SkillRequirementPivotModel implements Serializable {

    private Integer rating;
    private int selected_type;

    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    public int getSelected_type() {
        return selected_type;
    }

    public void setSelected_type(int selected_type) {
        this.selected_type = selected_type;
    }
}
