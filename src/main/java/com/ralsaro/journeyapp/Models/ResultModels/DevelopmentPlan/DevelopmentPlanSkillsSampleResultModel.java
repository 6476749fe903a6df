/*
 * Adds a list of DevelopmentPlanSkillSampleModel entries to the BaseResultModel fields. The list
 * is null until setSamples runs, and getSamples returns the stored list itself.
 */
package com.ralsaro.journeyapp.Models.ResultModels.DevelopmentPlan;

import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;

import java.util.ArrayList;

public class DevelopmentPlanSkillsSampleResultModel extends BaseResultModel {
    /**
     * The setter assigns this capitalised field directly because its parameter name differs in
     * case.
     */
    private ArrayList<DevelopmentPlanSkillSampleModel> Samples;

    public ArrayList<DevelopmentPlanSkillSampleModel> getSamples() {
        return Samples;
    }

    public void setSamples(ArrayList<DevelopmentPlanSkillSampleModel> samples) {
        Samples = samples;
    }
}
