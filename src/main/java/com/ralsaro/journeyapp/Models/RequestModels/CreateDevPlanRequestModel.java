/*
 * Request body for creating a development plan, holding employee and manager names, a language
 * code and a customer id of 1.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class CreateDevPlanRequestModel {
    /**
     * Fixed at 1: this class has no getter or setter for it, so no caller can read or change it.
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
}
