/*
 * Read-only view of one content item for an employee: name, type, position, timing and status.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Employee;

import java.io.Serializable;

/**
 * status is "STARTED" or "COMPLETED" once opened.
 */
public class EmployeeContentModel implements Serializable {

    private String name;
    private String type;
    private int order;
    /**
     * Both dates are kept as raw strings; nothing here parses them or checks their format.
     */
    private String first_opened_at;
    private String activation_dt;
    /**
     * Duration is whole seconds as an int, 0 when absent.
     */
    private int duration_in_seconds;
    private String status;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getOrder() {
        return order;
    }

    public String getFirst_opened_at() {
        return first_opened_at;
    }

    public String getActivation_dt() {
        return activation_dt;
    }

    public int getDuration_in_seconds() {
        return duration_in_seconds;
    }

    public String getStatus() {
        return status;
    }
}
