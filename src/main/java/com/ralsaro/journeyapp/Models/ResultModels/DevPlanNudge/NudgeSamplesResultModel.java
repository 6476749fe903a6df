/*
 * Adds a list of NudgeSampleModel entries to the BaseResultModel fields. The list is null until
 * setSamples stores the caller's list, which getSamples then returns without copying.
 */
package com.ralsaro.journeyapp.Models.ResultModels.DevPlanNudge;

import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;

import java.util.ArrayList;

public class NudgeSamplesResultModel extends BaseResultModel {

    private ArrayList<NudgeSampleModel> Samples;

    public ArrayList<NudgeSampleModel> getSamples() {
        return Samples;
    }

    public void setSamples(ArrayList<NudgeSampleModel> samples) {
        Samples = samples;
    }
}
