/*
 * Carries one ContentModel as data next to the inherited status fields; Java serialization of this
 * object succeeds only if that ContentModel is serializable too.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import com.ralsaro.journeyapp.Models.ResultModels.Content.ContentModel;

import java.io.Serializable;

public class ContentResultModel extends BaseResultModel implements Serializable {

    private ContentModel data;

    public ContentModel getData() {
        return data;
    }

    public void setData(ContentModel data) {
        this.data = data;
    }
}
