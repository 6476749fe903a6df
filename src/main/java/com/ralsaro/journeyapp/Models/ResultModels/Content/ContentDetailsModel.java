/*
 * Serializable carrier for a content item's text fields, its ClarifySkillModel skills, its
 * ReplacementTextModel list and an int flag. Getters and setters only pass values through, so
 * lists are shared by reference and every unset String or list reads as null.
 */
package com.ralsaro.journeyapp.Models.ResultModels.Content;

import com.ralsaro.journeyapp.Models.ResultModels.ClarifySkillModel;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentDetailsModel implements Serializable {
    private String managers_note;
    private String final_message;
    private String subtype_text;
    /**
     * Both list fields are serialized with this object, so their element types must be
     * serializable too.
     */
    private ArrayList<ClarifySkillModel> skills;
    private String previous_sprint_feedback;
    private ArrayList<ReplacementTextModel> replacement_texts;
    /**
     * Stored as an int, not a boolean: it reads 0 until set, and this class does not map it to
     * true or false.
     */
    private int open_in_browser; // open url in browser

    public String getManagers_note() {
        return managers_note;
    }

    public void setManagers_note(String managers_note) {
        this.managers_note = managers_note;
    }

    public String getFinal_message() {
        return final_message;
    }

    public void setFinal_message(String final_message) {
        this.final_message = final_message;
    }

    public String getSubtype_text() {
        return subtype_text;
    }

    public void setSubtype_text(String subtype_text) {
        this.subtype_text = subtype_text;
    }

    public ArrayList<ClarifySkillModel> getSkills() {
        return skills;
    }

    public void setSkills(ArrayList<ClarifySkillModel> skills) {
        this.skills = skills;
    }

    public String getPrevious_sprint_feedback() {
        return previous_sprint_feedback;
    }

    public void setPrevious_sprint_feedback(String previous_sprint_feedback) {
        this.previous_sprint_feedback = previous_sprint_feedback;
    }

    public ArrayList<ReplacementTextModel> getReplacement_texts() {
        return replacement_texts;
    }

    public void setReplacement_texts(ArrayList<ReplacementTextModel> replacement_texts) {
        this.replacement_texts = replacement_texts;
    }

    public int getOpen_in_browser() {
        return open_in_browser;
    }

    public void setOpen_in_browser(int open_in_browser) {
        this.open_in_browser = open_in_browser;
    }
}
