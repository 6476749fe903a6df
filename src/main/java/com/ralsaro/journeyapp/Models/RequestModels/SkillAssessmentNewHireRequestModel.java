/*
 * Sends the ids of requirements from a new hire's skill assessment, together with an int
 * notify_manager flag.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import java.util.ArrayList;

public class SkillAssessmentNewHireRequestModel {
    private ArrayList<Integer> requirements;
    /**
     * Stored as an int that defaults to 0; setNotify_manager accepts any value.
     */
    private int notify_manager;

    public ArrayList<Integer> getRequirements() {
        return requirements;
    }

    public void setRequirements(ArrayList<Integer> requirements) {
        this.requirements = requirements;
    }

    public int getNotify_manager() {
        return notify_manager;
    }

    public void setNotify_manager(int notify_manager) {
        this.notify_manager = notify_manager;
    }
}
