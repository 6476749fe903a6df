/*
 * Holds a choice's title, fixed at construction, and a selection flag that starts false and is
 * changed only through setSelected.
 */
package com.ralsaro.journeyapp.Models;

import java.io.Serializable;

/**
 * One row of an A/B/C/D choice list.
 */
public class BaseChoiceModel implements Serializable {

    private String title;
    private boolean isSelected;

    public BaseChoiceModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
