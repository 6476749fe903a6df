/*
 * Login request body holding a username, a password, a language code, a Web_Mobile int and a code
 * string. No field has a default, so the strings stay null and Web_Mobile stays 0 until their
 * setters run. Callers must set every value the request needs.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class LoginRequestModel {

    private String Username;
    private String Password;
    private String LanguageCode;
    private int Web_Mobile;
    private String code;

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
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

    public void setLanguageCode(String LanguageCode) {
        this.LanguageCode = LanguageCode;
    }

    public int getWeb_Mobile() {
        return Web_Mobile;
    }

    public void setWeb_Mobile(int web_Mobile) {
        Web_Mobile = web_Mobile;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
