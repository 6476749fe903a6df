/*
 * Pairs a manager and an employee, both as NewHireModel; either one may be null.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class RelatedUsersModel implements Serializable {

    /**
     * Package-private fields, so code in this package can reach them directly.
     */
    NewHireModel manager;

    NewHireModel employee;

    public NewHireModel getManager() {
        return manager;
    }

    public void setManager(NewHireModel manager) {
        this.manager = manager;
    }

    public NewHireModel getEmployee() {
        return employee;
    }

    public void setEmployee(NewHireModel employee) {
        this.employee = employee;
    }
}
