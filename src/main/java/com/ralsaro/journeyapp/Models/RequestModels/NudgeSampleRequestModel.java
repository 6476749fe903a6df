/*
 * Question and type strings set once by the constructor; the class has no getters or setters.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class NudgeSampleRequestModel {
    private String question;
    private String type;

    public NudgeSampleRequestModel(String question, String type) {
        this.question = question;
        this.type = type;
    }
}
