/*
 * Read-only summary of one journey for an employee, with three item counters and two date strings.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Employee;

import java.io.Serializable;

public class EmployeeJourneyModel implements Serializable {

    private int id;
    private String name;
    /**
     * The three counts are independent ints; nothing here checks that opened or completed stay
     * within assigned. For example, 10 assigned, 4 opened and 2 completed are returned as given.
     */
    private int assigned_item_count;
    private int opened_item_count;
    private int completed_item_count;
    /**
     * Dates stay unparsed strings.
     */
    private String activation_date;
    private String end_date;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getAssigned_item_count() {
        return assigned_item_count;
    }

    public int getOpened_item_count() {
        return opened_item_count;
    }

    public int getCompleted_item_count() {
        return completed_item_count;
    }

    public String getActivation_date() {
        return activation_date;
    }

    public String getEnd_date() {
        return end_date;
    }
}
