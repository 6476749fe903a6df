/*
 * Pairs a content id with a list of integer skill requirement ids; the list is null until
 * setSkill_requirements stores the given list.
 */
package com.ralsaro.journeyapp.Models.RequestModels.SkillRequirement;

import java.util.ArrayList;

public class SkillRequirementRequestModel
{
	private int content_id;
	private ArrayList<Integer> skill_requirements;

	public int getContent_id()
	{
		return content_id;
	}

	public void setContent_id(int content_id)
	{
		this.content_id = content_id;
	}

	public ArrayList<Integer> getSkill_requirements()
	{
		return skill_requirements;
	}

	public void setSkill_requirements(ArrayList<Integer> skill_requirements)
	{
		this.skill_requirements = skill_requirements;
	}
}
