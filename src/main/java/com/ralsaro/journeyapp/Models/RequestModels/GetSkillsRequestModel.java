/*
 * Holds only a language code, which is null until setLang is called.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.io.Serializable;

public class GetSkillsRequestModel implements Serializable {

    private String lang;

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }
}
