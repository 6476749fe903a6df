/*
 * Sends the ids of knowledge requirements for one journey item as a list of boxed Integers.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.util.ArrayList;

public class PostKnowledgeRequirementCheckRequestModel {
    private int journey_item_id;
    private ArrayList<Integer> requirements;

    /**
     * Returns the stored list directly, so it may be null and a caller's changes to it reach this
     * model.
     */
    public ArrayList<Integer> getRequirements() {
        return requirements;
    }

    public void setRequirements(ArrayList<Integer> requirements) {
        this.requirements = requirements;
    }

    public int getJourney_item_id() {
        return journey_item_id;
    }

    public void setJourney_item_id(int journey_item_id) {
        this.journey_item_id = journey_item_id;

    }
}
