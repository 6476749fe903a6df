/*
 * Wraps one ContentDetailModel as data next to the inherited status fields; data stays null until
 * set.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

public class ContentDetailResultModel extends BaseResultModel {

    private ContentDetailModel data;

    public ContentDetailModel getData() {
        return data;
    }

    public void setData(ContentDetailModel data) {
        this.data = data;
    }
}
