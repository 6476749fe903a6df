/*
 * Holds one checklist entry's id with an int check state, for the Items list of
 * ChecklistResultRequestModel; both fields default to 0 until set.
 */
package com.ralsaro.journeyapp.Models.RequestModels.Checklist;

public class ChecklistResultItemRequestModel {
    private int Id;
    private int IsChecked;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getIsChecked() {
        return IsChecked;
    }

    public void setIsChecked(int isChecked) {
        IsChecked = isChecked;
    }
}
