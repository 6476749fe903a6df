/*
 * Pairs a journey id with its completion rate, both plain ints that default to 0. The rate is
 * stored exactly as given, with no range check.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Journey;

public class JourneyCompletionRateModel {

    private int journey_id;
    private int completion_rate;

    public int getCompletion_rate() {
        return completion_rate;
    }

    public void setCompletion_rate(int completion_rate) {
        this.completion_rate = completion_rate;
    }

    public int getJourney_id() {
        return journey_id;
    }

    public void setJourney_id(int journey_id) {
        this.journey_id = journey_id;
    }
}
