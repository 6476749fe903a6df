/*
 * Write-only pair of employee and manager ids; each starts at 0 and stays 0 if its setter is not
 * called.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.io.Serializable;

public class LinkManagerAndEmployeeRequestModel implements Serializable {

    private int employee_id;
    private int manager_id;

    public void setEmployee_id(int employee_id) {
        this.employee_id = employee_id;
    }

    public void setManager_id(int manager_id) {
        this.manager_id = manager_id;
    }
}
