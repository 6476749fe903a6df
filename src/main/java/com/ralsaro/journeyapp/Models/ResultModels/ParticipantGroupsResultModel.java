/*
 * Carries a list of ParticipantGroupModel entries as data next to the inherited status fields.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.util.ArrayList;

public class ParticipantGroupsResultModel extends BaseResultModel {

    /**
     * Package-private, so code in the same package can read or replace it directly.
     */
    ArrayList<ParticipantGroupModel> data;

    public ArrayList<ParticipantGroupModel> getData() {
        return data;
    }

    public void setData(ArrayList<ParticipantGroupModel> data) {
        this.data = data;
    }
}
