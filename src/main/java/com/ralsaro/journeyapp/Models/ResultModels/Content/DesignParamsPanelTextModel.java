package com.ralsaro.journeyapp.Models.ResultModels.Content;

import java.io.Serializable;

/**
 * icon_type "star" shows the star icon, anything else the comment icon.
 */
public class DesignParamsPanelTextModel implements Serializable {

    private String title;
    private String text;
    private String icon_type;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getIcon_type() {
        return icon_type;
    }
}
