/*
 * Holds the JourneysDataModel and PagingMetaModel reached through JourneysMainResultModel.getData.
 * It is Serializable with no declared serialVersionUID, so any field change alters its computed id
 * and breaks reading older serialized copies.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Journey;

import com.ralsaro.journeyapp.Models.ResultModels.PagingMetaModel;

import java.io.Serializable;

public class JourneysResultModelWithPaging implements Serializable {
    private JourneysDataModel data;
    private PagingMetaModel meta;

    public JourneysDataModel getData() {
        return data;
    }

    public void setData(JourneysDataModel data) {
        this.data = data;
    }

    public PagingMetaModel getMeta() {
        return meta;
    }

    public void setMeta(PagingMetaModel meta) {
        this.meta = meta;
    }
}
