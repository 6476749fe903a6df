/*
 * Bundles feedback text, a language and the journey item and employee ids for tracking; all four
 * are set once in the constructor, and the class has no getters or setters.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class TrackingFeedbackRequestModel {
    private int journey_item_id;
    private String feedback;
    private int employee_id;
    private String lang;



    public TrackingFeedbackRequestModel(int journey_item_id, String feedback, int employee_id, String lang) {
        this.journey_item_id = journey_item_id;
        this.feedback = feedback;
        this.employee_id = employee_id;
        this.lang = lang;
    }
}
