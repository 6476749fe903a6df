/*
 * Carries a JourneysDataModel with its PagingMetaModel, the same fields as
 * JourneysResultModelWithPaging, and both start null. Serializing it also writes meta, which
 * throws NotSerializableException if PagingMetaModel is not Serializable.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Journey;

import com.ralsaro.journeyapp.Models.ResultModels.PagingMetaModel;

import java.io.Serializable;

public class JourneysResultModel  implements Serializable {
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
