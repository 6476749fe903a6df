/*
 * Adds a ContentModel payload to BaseResultModel's fields; the field is package-private, so code
 * in the same package can bypass the accessors.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Content;

import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;

public class ContentMainResultModel extends BaseResultModel {
    ContentModel data;
    public ContentModel getData() {
        return this.data;
    }
    public void setData(ContentModel data) {
        this.data = data;
    }
}
