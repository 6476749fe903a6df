/*
 * Read-only new hire record with user id, names, email and start date; the date is an unparsed
 * string, and there are no setters.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class NewHireModel implements Serializable {

    private int user_id;
    private String first_name;
    private String last_name;
    private String email;
    private String start_date;

    public int getUser_id() {
        return user_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getStart_date() {
        return start_date;
    }
}
