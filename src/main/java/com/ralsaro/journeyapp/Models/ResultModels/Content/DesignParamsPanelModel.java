/*
 * Describes a panel through an optional link model, an optional text model and an int flag for
 * progress visibility. The fields are read and written through direct accessors, and the class is
 * serializable.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Content;

import java.io.Serializable;

public class DesignParamsPanelModel implements Serializable {
    private DesignParamsPanelLinkModel panel_link;
    private DesignParamsPanelTextModel panel_text;
    /**
     * Kept as an int like the is_* flags elsewhere. No particular value is interpreted in this
     * class, and the field defaults to 0.
     */
    private int is_progress_visible;

    public DesignParamsPanelLinkModel getPanel_link() {
        return panel_link;
    }

    public void setPanel_link(DesignParamsPanelLinkModel panel_link) {
        this.panel_link = panel_link;
    }

    public DesignParamsPanelTextModel getPanel_text() {
        return panel_text;
    }

    public void setPanel_text(DesignParamsPanelTextModel panel_text) {
        this.panel_text = panel_text;
    }

    public int getIs_progress_visible() {
        return is_progress_visible;
    }

    public void setIs_progress_visible(int is_progress_visible) {
        this.is_progress_visible = is_progress_visible;
    }
}
