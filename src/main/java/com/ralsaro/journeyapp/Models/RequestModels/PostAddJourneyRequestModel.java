/*
 * Carries one code string, null until setCode is called.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.io.Serializable;

public class PostAddJourneyRequestModel implements Serializable {

    private String code;

    public void setCode(String code) {
        this.code = code;
    }
}
