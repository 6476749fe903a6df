package com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement;

import com.ralsaro.journeyapp.Models.ResultModels.SurveyQuestionChoiceModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * is_checked and isSelected are separate selection flags; choices hold the rating scale.
 */
public class SkillRequirementModel implements Serializable {

    private int id;
    private String name;
    private String desc;
    private String short_desc;
    private int is_checked;
    private boolean isSelected;
    private SkillRequirementPivotModel pivot;
    private ArrayList<SurveyQuestionChoiceModel> choices;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public SkillRequirementPivotModel getPivot() {
        return pivot;
    }

    public void setPivot(SkillRequirementPivotModel pivot) {
        this.pivot = pivot;
    }

    public ArrayList<SurveyQuestionChoiceModel> getChoices() {
        return choices;
    }

    public void setChoices(ArrayList<SurveyQuestionChoiceModel> choices) {
        this.choices = choices;
    }
}
