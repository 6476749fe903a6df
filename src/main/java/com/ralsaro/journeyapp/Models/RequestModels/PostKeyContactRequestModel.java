/*
 * Carries the key contacts chosen for a content item and a journey item, plus a note from the
 * manager; each contact is a KeyContactModel held in one list.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.util.ArrayList;

public class PostKeyContactRequestModel {
    private int content_id;
    private int journey_item_id;
    private String managers_note;

    private ArrayList<KeyContactModel> key_contacts;

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    /**
     * Returns the list held by this model, not a copy, and returns null if setKey_contacts was
     * never called.
     */
    public ArrayList<KeyContactModel> getKey_contacts() {
        return key_contacts;
    }

    public void setKey_contacts(ArrayList<KeyContactModel> key_contacts) {
        this.key_contacts = key_contacts;
    }

    public int getJourney_item_id() {
        return journey_item_id;
    }

    public void setJourney_item_id(int journey_item_id) {
        this.journey_item_id = journey_item_id;
    }

    public String getManagers_note() {
        return managers_note;
    }

    public void setManagers_note(String managers_note) {
        this.managers_note = managers_note;
    }
}
