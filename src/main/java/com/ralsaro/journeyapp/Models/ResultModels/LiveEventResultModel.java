/*
 * Wraps one LiveEventModel as data next to the inherited status code and message.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

public class LiveEventResultModel extends BaseResultModel {

    private LiveEventModel data;

    public LiveEventModel getData() {
        return data;
    }

    public void setData(LiveEventModel data) {
        this.data = data;
    }
}
