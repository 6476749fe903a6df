/*
 * Pairs a list of contact ids with one journey item id, both mutable.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Ids of the key contacts the new hire checked.
 */
public class PostKeyContactCheckRequestModel implements Serializable {

    /**
     * setContacts stores the caller's list reference itself, so later changes to that list show up
     * here; getContacts returns null until set.
     */
    private ArrayList<Integer> contacts;
    private int journey_item_id;

    public ArrayList<Integer> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<Integer> contacts) {
        this.contacts = contacts;
    }

    public int getJourney_item_id() {
        return journey_item_id;
    }

    public void setJourney_item_id(int journey_item_id) {
        this.journey_item_id = journey_item_id;
    }
}
