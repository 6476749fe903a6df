/*
 * Collects the values a register-code response may carry: the code with its type and URI, two
 * tokens, a UserModel, a demo id, a position and a list of RegisterMemberModel entries. Each field
 * is an independent reference that stays null until its setter runs. Nothing here checks that
 * related fields are set together, so callers must test each one for null before use. Serializing
 * the object also writes the user and every member in the list.
 */
package com.ralsaro.journeyapp.Models.ResultModels.RegisterCode;

import com.ralsaro.journeyapp.Models.ResultModels.BaseResultModel;
import com.ralsaro.journeyapp.Models.ResultModels.UserModel;

import java.io.Serializable;
import java.util.ArrayList;

public class RegisterCodeResultModel extends BaseResultModel implements Serializable {

    private String URI;
    private String type;
    private String code;

    private String password_reset_token;
    /**
     * The setter assigns this capitalised field directly because its parameter name differs only
     * in case.
     */
    private String Token;
    private UserModel user;

    private String demo_id;

    private String position;
    /**
     * Null until setMembers runs, and getMembers returns this same list. Selection changes made on
     * its entries are therefore seen by every holder of this model.
     */
    private ArrayList<RegisterMemberModel> members;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public ArrayList<RegisterMemberModel> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<RegisterMemberModel> members) {
        this.members = members;
    }

    public String getDemo_id() {
        return demo_id;
    }

    public void setDemo_id(String demo_id) {
        this.demo_id = demo_id;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getPassword_reset_token() {
        return password_reset_token;
    }

    public void setPassword_reset_token(String password_reset_token) {
        this.password_reset_token = password_reset_token;
    }

    public UserModel getUser() {
        return user;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getURI() {
        return URI;
    }

    public void setURI(String URI) {
        this.URI = URI;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
