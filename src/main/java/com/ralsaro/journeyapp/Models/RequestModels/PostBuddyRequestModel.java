/*
 * Request body for a buddy step, holding content and journey item ids, key contacts and an int
 * buddy acceptance flag. It has the same first four fields as the onboarding request but none of
 * its email, recurrence or i_will_do_that fields.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.util.ArrayList;

public class PostBuddyRequestModel {
    private int content_id;
    private int journey_item_id;
    /**
     * Kept by reference and null until set.
     */
    private ArrayList<KeyContactModel> key_contacts;
    private int is_buddy_accepted;

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    public int getJourney_item_id() {
        return journey_item_id;
    }

    public void setJourney_item_id(int journey_item_id) {
        this.journey_item_id = journey_item_id;
    }

    public ArrayList<KeyContactModel> getKey_contacts() {
        return key_contacts;
    }

    public void setKey_contacts(ArrayList<KeyContactModel> key_contacts) {
        this.key_contacts = key_contacts;
    }

    public int getIs_buddy_accepted() {
        return is_buddy_accepted;
    }

    public void setIs_buddy_accepted(int is_buddy_accepted) {
        this.is_buddy_accepted = is_buddy_accepted;
    }
}
