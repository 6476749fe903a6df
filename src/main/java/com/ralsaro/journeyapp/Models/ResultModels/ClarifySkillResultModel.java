/*
 * Extends the base status result with one string, dev_form_url, held next to the status code and
 * message.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

public class ClarifySkillResultModel extends BaseResultModel {

    private String dev_form_url;

    public String getDev_form_url() {
        return dev_form_url;
    }

    public void setDev_form_url(String dev_form_url) {
        this.dev_form_url = dev_form_url;
    }
}
