/*
 * Adds a page of EmployeeJourneyModel entries and its PagingMetaModel directly to the
 * BaseResultModel fields, with the same shape as EmployeeContentsResultModelWithPaging.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Employee;

import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.PagingMetaModel;

import java.util.ArrayList;

public class EmployeeJourneyResultModelWithPaging extends BaseResultModel {

    /**
     * Both fields stay null until set, and the getters return the stored references without
     * copying.
     */
    private ArrayList<EmployeeJourneyModel> data;
    private PagingMetaModel meta;

    public PagingMetaModel getMeta() {
        return meta;
    }

    public void setMeta(PagingMetaModel meta) {
        this.meta = meta;
    }

    public ArrayList<EmployeeJourneyModel> getData() {
        return data;
    }

    public void setData(ArrayList<EmployeeJourneyModel> data) {
        this.data = data;
    }
}
