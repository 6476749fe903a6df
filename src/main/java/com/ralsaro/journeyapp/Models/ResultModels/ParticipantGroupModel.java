/*
 * Read-only group id and name; a new instance keeps 0 and null.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class ParticipantGroupModel implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
