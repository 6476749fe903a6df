/*
 * Serializable key contact holding an id, a title, info text, an email and an int checked flag.
 * The no-argument constructor leaves every field at its default. The four-argument constructor
 * sets all fields except is_checked, which stays 0. getDescriptionText builds display text from
 * the info and email fields.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.io.Serializable;

public class KeyContactModel implements Serializable{
    private int id;
    private String key_contact_title;
    private String key_contact_info;
    private String key_contact_email;
    /**
     * An int flag, not a boolean, and 0 unless set through its setter.
     */
    private int is_checked;

    public KeyContactModel() {

    }

    public KeyContactModel(int id, String title, String info, String email ) {
        this.id = id;
        this.key_contact_title = title;
        this.key_contact_info = info;
        this.key_contact_email = email;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey_contact_title() {
        return key_contact_title;
    }

    public void setKey_contact_title(String key_contact_title) {
        this.key_contact_title = key_contact_title;
    }

    public String getKey_contact_info() {
        return key_contact_info;
    }

    public void setKey_contact_info(String key_contact_info) {
        this.key_contact_info = key_contact_info;
    }

    public int getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(int is_checked) {
        this.is_checked = is_checked;
    }

    public String getKey_contact_email() {
        return key_contact_email;
    }

    public void setKey_contact_email(String key_contact_email) {
        this.key_contact_email = key_contact_email;
    }

    // The email is only appended when there is info text
    public String getDescriptionText() {
        // Starting from an empty string means the method never returns null, even when both fields
        // are null.
        String info = "";
        // Null info and empty info are treated alike, and either one makes the result "".
        if (key_contact_info != null && !key_contact_info.equals("")) {
            info += key_contact_info;
            if (key_contact_email != null && !key_contact_email.equals(""))
                info += key_contact_email;
        }
        return info;
    }
}
