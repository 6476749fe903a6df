/*
 * A titled skill rating with a selection flag, all mutable.
 */
package com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement;

import java.io.Serializable;

public class RateSkillModel implements Serializable {

    private String title;
    /**
     * rate is stored as given; no range is enforced here.
     */
    private int rate;
    /**
     * is_selected is an int flag; its setter accepts any value.
     */
    private int is_selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }
}
