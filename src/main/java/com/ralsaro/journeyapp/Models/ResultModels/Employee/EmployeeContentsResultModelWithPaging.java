/*
 * Adds a page of EmployeeContentModel entries and its PagingMetaModel directly to the
 * BaseResultModel fields. ContentProgressMainResultModel, by contrast, nests its page in a
 * separate object.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Employee;

import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.PagingMetaModel;

import java.util.ArrayList;

public class EmployeeContentsResultModelWithPaging extends BaseResultModel {
    /**
     * Both fields stay null until set, and the getters return the stored references without
     * copying.
     */
    private ArrayList<EmployeeContentModel> data;
    private PagingMetaModel meta;

    public PagingMetaModel getMeta() {
        return meta;
    }

    public void setMeta(PagingMetaModel meta) {
        this.meta = meta;
    }

    public ArrayList<EmployeeContentModel> getData() {
        return data;
    }

    public void setData(ArrayList<EmployeeContentModel> data) {
        this.data = data;
    }
}
