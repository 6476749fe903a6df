/*
 * Request body that carries only the username for a forgotten-password request.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

public class ForgotPasswordRequestModel {
    private String Username;

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }
}
