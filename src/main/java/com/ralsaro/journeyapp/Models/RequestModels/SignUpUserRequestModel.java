/*
 * Holds the account details for a user sign-up: username, first and last name, password, language
 * code, a demo id and a code. SignUpDemoUserRequestModel builds on it by inheritance.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class SignUpUserRequestModel {
    private String Username;
    /**
     * Protected, unlike the other fields, so subclasses such as SignUpDemoUserRequestModel can
     * read and write it directly as well as through getFirstName and setFirstName.
     */
    protected String FirstName;
    private String LastName;
    /**
     * Kept as an ordinary String for the object's lifetime; getPassword returns it unchanged.
     */
    private String Password;
    private String LanguageCode;
    private String DemoId;
    private String code;

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getLanguageCode() {
        return LanguageCode;
    }

    public void setLanguageCode(String languageCode) {
        LanguageCode = languageCode;
    }

    public String getDemoId() {
        return DemoId;
    }

    public void setDemoId(String demoId) {
        DemoId = demoId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
