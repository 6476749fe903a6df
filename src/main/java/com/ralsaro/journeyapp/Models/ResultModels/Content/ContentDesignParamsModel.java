/*
 * Serializable bag of display strings plus a nested DesignParamsPanelModel. Nothing here validates
 * or converts values, so the due date stays whatever text was set.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Content;

import java.io.Serializable;

public class ContentDesignParamsModel implements Serializable {

    private String step_text;
    private String due_date;
    private String completed_desc;
    /**
     * Serializing this object also serializes the panel, so DesignParamsPanelModel must itself be
     * serializable when non-null.
     */
    private DesignParamsPanelModel panel;

    public String getDue_date() {
        return due_date;
    }

    public void setDue_date(String due_date) {
        this.due_date = due_date;
    }

    public String getStep_text() {
        return step_text;
    }

    public void setStep_text(String step_text) {
        this.step_text = step_text;
    }

    public DesignParamsPanelModel getPanel() {
        return panel;
    }

    public void setPanel(DesignParamsPanelModel panel) {
        this.panel = panel;
    }

    public String getCompleted_desc() {
        return completed_desc;
    }

    public void setCompleted_desc(String completed_desc) {
        this.completed_desc = completed_desc;
    }
}
