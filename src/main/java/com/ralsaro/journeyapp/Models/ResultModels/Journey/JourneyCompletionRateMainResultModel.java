/*
 * Wraps a JourneyCompletionRateResultModel under the BaseResultModel fields. getData returns null
 * until setData has stored one.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Journey;

import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;

public class JourneyCompletionRateMainResultModel extends BaseResultModel {

    private JourneyCompletionRateResultModel data;

    public JourneyCompletionRateResultModel getData() {
        return data;
    }

    public void setData(JourneyCompletionRateResultModel data) {
        this.data = data;
    }
}
