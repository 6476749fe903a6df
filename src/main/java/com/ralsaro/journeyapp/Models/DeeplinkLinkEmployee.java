package com.ralsaro.journeyapp.Models;

import java.io.Serializable;

/**
 * Employee id taken from a manager link, waiting to be linked to the signed-in manager.
 */
public class DeeplinkLinkEmployee implements Serializable {

    private int employeeId;

    public DeeplinkLinkEmployee(int employeeId) {
        this.employeeId = employeeId;
    }

    public int getEmployeeId() {
        return employeeId;
    }
}
