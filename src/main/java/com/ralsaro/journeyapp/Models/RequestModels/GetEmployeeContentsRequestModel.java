/*
 * Fixed set of paging and sorting arguments for one employee's contents within one journey, all
 * taken in the constructor, with no getters.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.io.Serializable;

/**
 * order is "ASC" or "DESC".
 */
public class GetEmployeeContentsRequestModel implements Serializable {

    private int employee_id;
    private int journey_id;
    private String sort_type;
    private String order;
    /**
     * page is stored exactly as passed; no lower bound or range is checked here.
     */
    private int page;

    public GetEmployeeContentsRequestModel(int employeeId, int journeyId, String sortType,
                                           String order, int page) {
        this.employee_id = employeeId;
        this.journey_id = journeyId;
        this.sort_type = sortType;
        this.order = order;
        this.page = page;
    }
}
