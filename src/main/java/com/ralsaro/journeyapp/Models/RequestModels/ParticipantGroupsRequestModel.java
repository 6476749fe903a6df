/*
 * Write-only customer id and length value, each defaulting to 0 until its setter runs.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.io.Serializable;

public class ParticipantGroupsRequestModel implements Serializable {

    private int customer_id;
    private int length;

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
