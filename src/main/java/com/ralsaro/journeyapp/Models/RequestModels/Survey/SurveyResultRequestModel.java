/*
 * Holds a survey result: journey item id, content id, score, total duration as a string, and the
 * list of SurveyResultQuestionRequestModel entries.
 */
package com.ralsaro.journeyapp.Models.RequestModels.Survey;

import java.util.ArrayList;

public class SurveyResultRequestModel
{
	private int JourneyItemId;
	private int ContentId;
	private int Score;
	private String TotalDuration;
	/**
	 * The class has no constructor, so Questions stays null until setQuestions is called, the int
	 * fields start at 0, and TotalDuration starts as null.
	 */
	private ArrayList<SurveyResultQuestionRequestModel> Questions;

	public void setContentId(int contentId)
	{
		ContentId = contentId;
	}

	public void setScore(int score)
	{
		Score = score;
	}

	public void setTotalDuration(String totalDuration)
	{
		TotalDuration = totalDuration;
	}

	public void setQuestions(ArrayList<SurveyResultQuestionRequestModel> questions)
	{
		Questions = questions;
	}

	public int getContentId()
	{
		return ContentId;
	}

	public int getScore()
	{
		return Score;
	}

	public String getTotalDuration()
	{
		return TotalDuration;
	}

	public ArrayList<SurveyResultQuestionRequestModel> getQuestions()
	{
		return Questions;
	}

	public int getJourneyItemId()
	{
		return JourneyItemId;
	}

	public void setJourneyItemId(int journeyItemId)
	{
		JourneyItemId = journeyItemId;
	}
}
