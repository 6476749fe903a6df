/*
 * Serializable wrapper that joins a JourneysResultModelWithPaging to the BaseResultModel fields.
 * Serializing it also writes the nested data object and, through that, the JourneysDataModel and
 * its journey list.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Journey;

import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;

import java.io.Serializable;

public class JourneysMainResultModel extends BaseResultModel implements Serializable {
    private JourneysResultModelWithPaging data;

    public JourneysResultModelWithPaging getData() {
        return data;
    }

    public void setData(JourneysResultModelWithPaging data) {
        this.data = data;
    }
}
