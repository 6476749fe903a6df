/*
 * Read-only item id and text; with no setters, a new instance holds 0 and null.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class CheckListItemModel implements Serializable {

    private int id;
    private String item_text;

    public int getId() {
        return id;
    }

    public String getItem_text() {
        return item_text;
    }
}
