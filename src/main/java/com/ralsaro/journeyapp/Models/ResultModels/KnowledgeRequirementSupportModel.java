/*
 * Groups the supporting material of a knowledge requirement into three lists: key contacts, skill
 * requirement assignments and documents. Each list is stored and returned as given, with no copy
 * and no empty default. A missing list reads as null, and edits made through a getter change this
 * object.
 */
package com.ralsaro.journeyapp.Models.ResultModels;

import com.ralsaro.journeyapp.Models.RequestModels.KeyContactModel;
import com.ralsaro.journeyapp.Models.ResultModels.SkillRequirement.SkillRequirementsAssignmentResultModel;

import java.io.Serializable;
import java.util.ArrayList;

public class KnowledgeRequirementSupportModel implements Serializable {

    private ArrayList<KeyContactModel> contacts;

    /**
     * Uses the skill-requirement assignment result type, not DevelopmentPlanAssignmentModel.
     */
    private ArrayList<SkillRequirementsAssignmentResultModel> assignments;

    private ArrayList<KnowledgeRequirementsDocumentModel> documents;

    public ArrayList<KeyContactModel> getContacts() {
        return contacts;
    }

    public void setContacts(ArrayList<KeyContactModel> contacts) {
        this.contacts = contacts;
    }

    public ArrayList<SkillRequirementsAssignmentResultModel> getAssignments() {
        return assignments;
    }

    public void setAssignments(ArrayList<SkillRequirementsAssignmentResultModel> assignments) {
        this.assignments = assignments;
    }

    public ArrayList<KnowledgeRequirementsDocumentModel> getDocuments() {
        return documents;
    }

    public void setDocuments(ArrayList<KnowledgeRequirementsDocumentModel> documents) {
        this.documents = documents;
    }
}
