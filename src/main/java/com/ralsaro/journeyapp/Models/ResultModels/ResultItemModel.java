/*
 * Mutable checklist item id with a state value.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

/**
 * A checklist item's state: 1 checked, 0 not.
 */
public class ResultItemModel implements Serializable {

    private int item_id;
    /**
     * state is an int, and the setter accepts any value, not only 0 and 1.
     */
    private int state;

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
