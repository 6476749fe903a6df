/*
 * Fixed paging and sorting arguments for one employee's journeys, all set in the constructor and
 * not readable through getters.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.io.Serializable;

/**
 * order is "ASC" or "DESC".
 */
public class GetEmployeeJourneysRequestModel implements Serializable {

    private int employee_id;
    private String sort_type;
    private String order;
    private int page;

    public GetEmployeeJourneysRequestModel(int employeeId, String sortType, String order,
                                           int page) {
        this.employee_id = employeeId;
        this.sort_type = sortType;
        this.order = order;
        this.page = page;
    }
}
