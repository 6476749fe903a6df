/*
 * Serializable bundle of four kinds of development plan support elements: skill requirements,
 * knowledge documents, assignments and key contacts. Each list is stored and returned by reference
 * and stays null until its setter runs. Java serialization writes every element as well, so each
 * element type must also be Serializable; KeyContactModel is.
 */
package com.ralsaro.journeyapp.Models.RequestModels;

import com.ralsaro.journeyapp.Models.ResultModels.DevelopmentPlanAssignmentModel;
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementsDocumentModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementModel;

import java.io.Serializable;
import java.util.ArrayList;

public class DevelopmentPlanningSupportElementsModel implements Serializable {
    private ArrayList<SkillRequirementModel> skills;
    private ArrayList<KnowledgeRequirementsDocumentModel> documents;
    /**
     * Holds the result-model type from ResultModels, not DevelopmentPlanningAssignmentModel from
     * this package.
     */
    private ArrayList<DevelopmentPlanAssignmentModel> assignments;
    private ArrayList<KeyContactModel> contacts;

    public ArrayList<SkillRequirementModel> getSkills() {
        return skills;
    }

    public void setSkills(ArrayList<SkillRequirementModel> skills) {
        this.skills = skills;
    }

    public ArrayList<KnowledgeRequirementsDocumentModel> getDocuments() {
        return documents;
    }

    public void setDocuments(ArrayList<KnowledgeRequirementsDocumentModel> documents) {
        this.documents = documents;
    }

    public ArrayList<DevelopmentPlanAssignmentModel> getAssignments() {
        return assignments;
    }

    public void setAssignments(ArrayList<DevelopmentPlanAssignmentModel> assignments) {
        this.assignments = assignments;
    }

    public ArrayList<KeyContactModel> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<KeyContactModel> contacts) {
        this.contacts = contacts;
    }
}
