/*
 * Adds two selection markers to the clarify-skill request item it extends: a boolean flag and an
 * int field. Nothing links them, so setting one leaves the other unchanged.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import com.ralsaro.journeyapp.Models.RequestModels.ClarifySkill.ClarifySkillRequestItemModel;

public class ClarifySkillModel extends ClarifySkillRequestItemModel {

    private boolean isSelected;

    private int is_checked;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }
}
