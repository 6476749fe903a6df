/*
 * Wraps a single ContentProgressResultModel under the fields inherited from BaseResultModel, so
 * the paged progress list is reached through getData, which is null until setData runs.
 */
package com.ralsaro.journeyapp.Models.ResultModels.ContentsProgress;

import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;

public class ContentProgressMainResultModel extends BaseResultModel {
    private ContentProgressResultModel data;

    public ContentProgressResultModel getData() {
        return data;
    }

    public void setData(ContentProgressResultModel data) {
        this.data = data;
    }
}
