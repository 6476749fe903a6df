/*
 * Write-only journey item id and token; the id stays 0 and the token null unless their setters are
 * called.
 */
package com.ralsaro.journeyapp.Models.RequestModels.SocketModels;

import java.io.Serializable;

public class JoinChannelRequestModel implements Serializable {

    private int journey_item_id;
    private String token;

    public void setJourney_item_id(int journey_item_id) {
        this.journey_item_id = journey_item_id;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
