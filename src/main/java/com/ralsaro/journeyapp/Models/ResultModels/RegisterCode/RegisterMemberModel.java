/*
 * Describes one member by email and an int registered value, plus an isSelected flag that starts
 * false and is written by setSelected.
 */
package com.ralsaro.journeyapp.Models.ResultModels.RegisterCode;

import java.io.Serializable;

public class RegisterMemberModel implements Serializable {

    private String email;
    private int registered;

    /**
     * Not transient, so the selection state is serialized along with the email and registered
     * value.
     */
    private boolean isSelected;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getRegistered() {
        return registered;
    }

    public void setRegistered(int registered) {
        this.registered = registered;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
