/*
 * Carries a list of ResultModel entries as data next to the inherited status fields.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.util.ArrayList;

public class QuizResultModel extends BaseResultModel {

    /**
     * Public, so it can be read or replaced without the accessors.
     */
    public ArrayList<ResultModel> data;

    public ArrayList<ResultModel> getData() {
        return data;
    }

    public void setData(ArrayList<ResultModel> data) {
        this.data = data;
    }
}
