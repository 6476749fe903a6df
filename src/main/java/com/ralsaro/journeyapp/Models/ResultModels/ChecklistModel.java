/*
 * Read-only list of checklist items; getItems returns the stored list itself, or null if none was
 * filled.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;
import java.util.ArrayList;

public class ChecklistModel implements Serializable {

    private ArrayList<CheckListItemModel> items;

    public ArrayList<CheckListItemModel> getItems() {
        return items;
    }
}
