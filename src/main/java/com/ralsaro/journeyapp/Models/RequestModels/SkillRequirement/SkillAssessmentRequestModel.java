/*
 * Holds a content id plus several collections. Skill ratings are lists of string-to-integer maps,
 * and selected skills and skill requirements are lists of integer ids. Document URLs are grouped
 * under string keys. Contacts and assignments are lists of maps from string keys to lists of
 * SkillReqSupportNewHireModel or SkillReqAssessmentRequestModel. Each field is read and replaced
 * through its own getter and setter.
 */
package com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Because the class implements Serializable, Java serialization of an instance also writes every
 * element held in these collections, so each element type must itself be serializable for that to
 * succeed.
 */
public class SkillAssessmentRequestModel implements Serializable
{
	private int content_id;

	/**
	 * Every collection field is null until its setter is called; no empty defaults are created.
	 */
	private ArrayList<HashMap<String, Integer>> skill_ratings;
	private ArrayList<Integer> selected_skills;
	private HashMap<String, ArrayList<String>> document_urls;
	private ArrayList<Integer> skill_requirements;
	private ArrayList<HashMap<String, ArrayList<SkillReqSupportNewHireModel>>> contacts;
	private ArrayList<HashMap<String, ArrayList<SkillReqAssessmentRequestModel>>> assignments;

	public int getContent_id()
	{
		return content_id;
	}

	public void setContent_id(int content_id)
	{
		this.content_id = content_id;
	}

	public ArrayList<HashMap<String, Integer>> getSkill_ratings()
	{
		return skill_ratings;
	}

	public void setSkill_ratings(ArrayList<HashMap<String, Integer>> skill_ratings)
	{
		this.skill_ratings = skill_ratings;
	}

	public ArrayList<Integer> getSelected_skills()
	{
		return selected_skills;
	}

	public void setSelected_skills(ArrayList<Integer> selected_skills)
	{
		this.selected_skills = selected_skills;
	}

	public HashMap<String, ArrayList<String>> getDocument_urls()
	{
		return document_urls;
	}

	public void setDocument_urls(HashMap<String, ArrayList<String>> document_urls)
	{
		this.document_urls = document_urls;
	}

	public ArrayList<Integer> getSkill_requirements()
	{
		return skill_requirements;
	}

	public void setSkill_requirements(ArrayList<Integer> skill_requirements)
	{
		this.skill_requirements = skill_requirements;
	}

	public ArrayList<HashMap<String, ArrayList<SkillReqSupportNewHireModel>>> getContacts()
	{
		return contacts;
	}

	public void setContacts(ArrayList<HashMap<String, ArrayList<SkillReqSupportNewHireModel>>> contacts)
	{
		this.contacts = contacts;
	}

	public ArrayList<HashMap<String, ArrayList<SkillReqAssessmentRequestModel>>> getAssignments()
	{
		return assignments;
	}

	public void setAssignments(ArrayList<HashMap<String, ArrayList<SkillReqAssessmentRequestModel>>> assignments)
	{
		this.assignments = assignments;
	}
}
