/*
 * A title and a selection flag, both mutable; the flag starts false and the title is null until
 * set.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class FeedbackSampleModel implements Serializable {

    private String title;
    private boolean isSelected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
