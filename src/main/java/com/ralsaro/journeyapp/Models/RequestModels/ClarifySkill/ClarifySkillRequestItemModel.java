/*
 * Plain mutable bean for one skill, with id, name, description, type and rating, each with a
 * getter and setter and no checks on the values.
 */
package com.ralsaro.journeyapp.Models.RequestModels.ClarifySkill;

import java.io.Serializable;

/**
 * A skill with its rating; type is "db" for listed skills and "user" for typed ones.
 */
public class ClarifySkillRequestItemModel implements Serializable {

    private int id;
    private String name;
    private String desc;
    private String type;
    /**
     * rating is stored as given, with no range enforced here, and is 0 until set.
     */
    private int rating;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
