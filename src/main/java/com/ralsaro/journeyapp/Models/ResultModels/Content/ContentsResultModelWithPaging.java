/*
 * Extends BaseResultModel with one page of content items and its paging metadata.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Content;

import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.PagingMetaModel;

import java.util.ArrayList;

public class ContentsResultModelWithPaging extends BaseResultModel {

    private ArrayList<ContentModel> data;
    private PagingMetaModel meta;

    public ArrayList<ContentModel> getData() {
        return data;
    }

    public PagingMetaModel getMeta() {
        return meta;
    }

    /**
     * Only meta has a setter, so callers can replace the paging data while the item list stays as
     * loaded.
     */
    public void setMeta(PagingMetaModel meta) {
        this.meta = meta;
    }
}
