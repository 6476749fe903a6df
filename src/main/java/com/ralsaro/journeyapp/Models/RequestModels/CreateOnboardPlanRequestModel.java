/*
 * Request body for creating an onboarding plan, holding employee and manager names, a language
 * code and a customer id.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class CreateOnboardPlanRequestModel {
    /**
     * Defaults to 1. Unlike the development plan request, this class exposes a getter and setter,
     * so callers may override the value.
     */
    private int customer_id = 1;
    private String employee_name;
    private String manager_name;
    private String lang;

    public String getManager_name() {
        return manager_name;
    }

    public void setManager_name(String manager_name) {
        this.manager_name = manager_name;
    }

    public String getEmployee_name() {
        return employee_name;
    }

    public void setEmployee_name(String employee_name) {
        this.employee_name = employee_name;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }
}
