/*
 * Write-only manager and employee ids, each 0 until its setter is called.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.io.Serializable;

public class UnlinkManagerAndEmployeeRequestModel implements Serializable {

    private int manager_id;
    private int employee_id;

    public void setManager_id(int manager_id) {
        this.manager_id = manager_id;
    }

    public void setEmployee_id(int employee_id) {
        this.employee_id = employee_id;
    }
}
