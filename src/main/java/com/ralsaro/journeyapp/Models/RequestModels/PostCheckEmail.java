/*
 * Wraps one email address fixed at construction, with no getter.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.io.Serializable;

public class PostCheckEmail implements Serializable {

    private String email;

    public PostCheckEmail(String email) {
        this.email = email;
    }
}
