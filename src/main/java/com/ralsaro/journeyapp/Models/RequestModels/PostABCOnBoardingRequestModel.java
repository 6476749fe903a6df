/*
 * Request body for an onboarding step of a journey item, holding content and journey item ids, key
 * contacts and int flags for buddy acceptance and for an introductory email. It also holds a
 * one-to-one recurrence string and an i_will_do_that flag. Every int flag is 0 until set, except
 * i_will_do_that, which starts at 1.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.util.ArrayList;

public class PostABCOnBoardingRequestModel {
    private int content_id;
    private int journey_item_id;
    /**
     * Stored and returned by reference; the list is not copied, so edits made after setting it
     * reach this request.
     */
    private ArrayList<KeyContactModel> key_contacts;
    private int is_buddy_accepted;
    private int is_introductory_email_sent;
    /**
     * Free text that stays null until set.
     */
    private String one_to_one_recurrency;
    /**
     * Defaults to 1, so a request built without calling its setter still reports 1.
     */
    private int i_will_do_that = 1;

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

    public int getIs_introductory_email_sent() {
        return is_introductory_email_sent;
    }

    public void setIs_introductory_email_sent(int is_introductory_email_sent) {
        this.is_introductory_email_sent = is_introductory_email_sent;
    }

    public int getI_will_do_that() {
        return i_will_do_that;
    }

    public void setI_will_do_that(int i_will_do_that) {
        this.i_will_do_that = i_will_do_that;
    }

    public String getOne_to_one_recurrency() {
        return one_to_one_recurrency;
    }

    public void setOne_to_one_recurrency(String one_to_one_recurrency) {
        this.one_to_one_recurrency = one_to_one_recurrency;
    }
}
