/*
 * Request body pairing a token with the new password; both strings stay null until their setters
 * run.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class NewPasswordRequestModel {
    private String Token;
    private String NewPassword;

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }
}
