/*
 * Holds a content id, a meeting date kept as a plain string, and a list of
 * ClarifySkillRequestItemModel entries, each read and replaced through its own getter and setter.
 */
package com.ralsaro.journeyapp.Models.RequestModels.ClarifySkill;

import java.util.ArrayList;

public class ClarifySkillRequestModel
{
	private int content_id;
	private String meeting_date;
	/**
	 * Null until setSkills is called; the setter keeps the given list itself rather than building
	 * a new one.
	 */
	private ArrayList<ClarifySkillRequestItemModel> skills;

	public int getContent_id()
	{
		return content_id;
	}

	public void setContent_id(int content_id)
	{
		this.content_id = content_id;
	}

	public ArrayList<ClarifySkillRequestItemModel> getSkills()
	{
		return skills;
	}

	public void setSkills(ArrayList<ClarifySkillRequestItemModel> skills)
	{
		this.skills = skills;
	}

	public String getMeeting_date()
	{
		return meeting_date;
	}

	public void setMeeting_date(String meeting_date)
	{
		this.meeting_date = meeting_date;
	}
}
