/*
 * Pairs one page of ContentProgressModel entries with the PagingMetaModel describing that page,
 * and is carried by ContentProgressMainResultModel through its data field.
 */
package com.ralsaro.journeyapp.Models.ResultModels.ContentsProgress;

import com.ralsaro.journeyapp.Models.ResultModels.PagingMetaModel;

import java.util.ArrayList;

public class ContentProgressResultModel {

    /**
     * Null until setData runs, and getData returns this same list, so edits to it change this
     * model.
     */
    private ArrayList<ContentProgressModel> data;
    private PagingMetaModel meta;

    public PagingMetaModel getMeta() {
        return meta;
    }

    public void setMeta(PagingMetaModel meta) {
        this.meta = meta;
    }

    public ArrayList<ContentProgressModel> getData() {
        return data;
    }

    public void setData(ArrayList<ContentProgressModel> data) {
        this.data = data;
    }
}
