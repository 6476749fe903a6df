package com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement;

import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;

import java.util.ArrayList;

public class SkillsResultModel extends BaseResultModel {

    private ArrayList<SkillRequirementModel> power_skills;
    private ArrayList<SkillRequirementModel> interpersonal_skills;

    public ArrayList<SkillRequirementModel> getPower_skills() {
        return power_skills;
    }

    public void setPower_skills(ArrayList<SkillRequirementModel> power_skills) {
        this.power_skills = power_skills;
    }

    public ArrayList<SkillRequirementModel> getInterpersonal_skills() {
        return interpersonal_skills;
    }

    public void setInterpersonal_skills(ArrayList<SkillRequirementModel> interpersonal_skills) {
        this.interpersonal_skills = interpersonal_skills;
    }
}
