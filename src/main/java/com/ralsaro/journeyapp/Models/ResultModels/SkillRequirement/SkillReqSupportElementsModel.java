/*
 * Groups four lists for one skill requirement: skills, key contacts, assignments and documents.
 */
package com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement;

import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel;
import com.ralsaro.journeyapp.Models.ResultModels.KnowledgeRequirementsDocumentModel;

import java.io.Serializable;
import java.util.ArrayList;

public class SkillReqSupportElementsModel implements Serializable {

    /**
     * Only skills has a setter; the other three lists cannot be replaced after the object is
     * filled and are null when absent.
     */
    private ArrayList<SkillRequirementModel> skills;
    private ArrayList<KeyContactModel> contacts;
    private ArrayList<SkillRequirementsAssignmentResultModel> assignments;
    private ArrayList<KnowledgeRequirementsDocumentModel> documents;

    /**
     * Each getter returns the stored list itself, so changes made through it alter this object.
     */
    public ArrayList<SkillRequirementModel> getSkills() {
        return skills;
    }

    public void setSkills(ArrayList<SkillRequirementModel> skills) {
        this.skills = skills;
    }

    public ArrayList<KeyContactModel> getContacts() {
        return contacts;
    }

    public ArrayList<SkillRequirementsAssignmentResultModel> getAssignments() {
        return assignments;
    }

    public ArrayList<KnowledgeRequirementsDocumentModel> getDocuments() {
        return documents;
    }
}
