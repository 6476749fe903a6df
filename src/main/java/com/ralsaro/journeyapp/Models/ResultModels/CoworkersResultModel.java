/*
 * Returns a list of CoworkerModel entries as data next to the inherited status fields; the list
 * stays null until set.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.util.ArrayList;

public class CoworkersResultModel extends BaseResultModel {

    private ArrayList<CoworkerModel> data;

    public ArrayList<CoworkerModel> getData() {
        return data;
    }

    public void setData(ArrayList<CoworkerModel> data) {
        this.data = data;
    }
}
