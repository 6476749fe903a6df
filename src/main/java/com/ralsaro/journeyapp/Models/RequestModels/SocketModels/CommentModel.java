/*
 * Chat message whose sender name and text can be changed through setters.
 */
package com.ralsaro.journeyapp.Models.RequestModels.SocketModels;

import java.io.Serializable;

/**
 * A chat message; id is the sender's user id.
 */
public class CommentModel implements Serializable {

    /**
     * id has no setter in this class, so an instance made with new keeps 0.
     */
    private int id;
    private String name;
    private String message;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
