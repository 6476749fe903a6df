/*
 * Holds one page of JourneyCompletionRateModel entries, its PagingMetaModel and a separate
 * first_item_id. That id is stored independently of the list, so nothing keeps it equal to the id
 * of the list's first entry.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Journey;

import com.ralsaro.journeyapp.Models.ResultModels.PagingMetaModel;

import java.util.ArrayList;

public class JourneyCompletionRateResultModel {
    private ArrayList<JourneyCompletionRateModel> data;
    private PagingMetaModel meta;
    /**
     * Defaults to 0 when never set, and a caller cannot tell that apart from a real id of 0.
     */
    private int first_item_id;

    public PagingMetaModel getMeta() {
        return meta;
    }

    public void setMeta(PagingMetaModel meta) {
        this.meta = meta;
    }

    public ArrayList<JourneyCompletionRateModel> getData() {
        return data;
    }

    public void setData(ArrayList<JourneyCompletionRateModel> data) {
        this.data = data;
    }

    public int getFirst_item_id() {
        return first_item_id;
    }

    public void setFirst_item_id(int first_item_id) {
        this.first_item_id = first_item_id;
    }
}
