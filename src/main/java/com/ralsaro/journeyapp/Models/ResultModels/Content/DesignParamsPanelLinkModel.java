/*
 * Read-only holder of one URL string, null unless filled.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Content;

import java.io.Serializable;

public class DesignParamsPanelLinkModel implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}
