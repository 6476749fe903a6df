/*
 * Extends the base status result with two pin strings, one for the manager and one for the
 * employee, and with the UserModel records of the manager and the new hire.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

public class CreateDevPLanResultModel extends BaseResultModel {
    /**
     * The field names are capitalised and differ from the setter parameters, so the setters assign
     * without this.
     */
    private String ManagerPin;
    private String EmployeePin;
    private UserModel userManager;
    private UserModel userNewHire;

    public String getManagerPin() {
        return ManagerPin;
    }

    public void setManagerPin(String managerPin) {
        ManagerPin = managerPin;
    }

    public String getEmployeePin() {
        return EmployeePin;
    }

    public void setEmployeePin(String employeePin) {
        EmployeePin = employeePin;
    }

    public UserModel getUserManager() {
        return userManager;
    }

    public void setUserManager(UserModel userManager) {
        this.userManager = userManager;
    }

    public UserModel getUserNewHire() {
        return userNewHire;
    }

    public void setUserNewHire(UserModel userNewHire) {
        this.userNewHire = userNewHire;
    }
}
