/*
 * Request body for one content item, holding a content id, a list of requirement strings and three
 * maps keyed by string. The maps group support contacts, assessment entries and document URL lists
 * under those keys. Every collection is stored and returned by reference and stays null until its
 * setter runs.
 */
package com.ralsaro.journeyapp.Models;

import com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement.SkillReqAssessmentRequestModel;
import com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement.SkillReqSupportNewHireModel;

import java.util.ArrayList;
import java.util.HashMap;

public class KnowledgeRequirementManagerRequestModel {
   private int content_id;
   /**
    * Each key maps to a list of support contacts; the type is HashMap with ArrayList values, so
    * insertion order of keys is not kept.
    */
   private HashMap<String, ArrayList<SkillReqSupportNewHireModel>> contacts;
   private ArrayList<String> requirements;
   private HashMap<String, ArrayList<SkillReqAssessmentRequestModel>> assignments;
   private HashMap<String, ArrayList<String>> document_urls;

    public int getContent_id() {
        return content_id;
    }

    public void setContent_id(int content_id) {
        this.content_id = content_id;
    }

    /**
     * Returns the stored map itself, not a copy, so a caller that modifies it changes this
     * request.
     */
    public HashMap<String, ArrayList<SkillReqSupportNewHireModel>> getContacts() {
        return contacts;
    }

    public void setContacts(HashMap<String, ArrayList<SkillReqSupportNewHireModel>> contacts) {
        this.contacts = contacts;
    }

    public ArrayList<String> getRequirements() {
        return requirements;
    }

    /**
     * Keeps the caller's list by reference; later edits to that list show up here.
     */
    public void setRequirements(ArrayList<String> requirements) {
        this.requirements = requirements;
    }

    public HashMap<String, ArrayList<SkillReqAssessmentRequestModel>> getAssignments() {
        return assignments;
    }

    public void setAssignments(HashMap<String, ArrayList<SkillReqAssessmentRequestModel>> assignments) {
        this.assignments = assignments;
    }

    public HashMap<String, ArrayList<String>> getDocument_urls() {
        return document_urls;
    }

    public void setDocument_urls(HashMap<String, ArrayList<String>> document_urls) {
        this.document_urls = document_urls;
    }
}
