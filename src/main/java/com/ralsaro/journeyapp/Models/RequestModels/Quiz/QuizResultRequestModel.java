/*
 * Holds a quiz result: journey item id, content id, score, total duration as a string, and the
 * list of QuizResultQuestionRequestModel entries.
 */
package com.ralsaro.journeyapp.Models.RequestModels.Quiz;

import java.util.ArrayList;

public class QuizResultRequestModel
{
	private int JourneyItemId;
	private int ContentId;
	private int Score;
	private String TotalDuration;
	private ArrayList<QuizResultQuestionRequestModel> Questions;

	/**
	 * Only the content id and the questions are set here; JourneyItemId and Score stay 0 and
	 * TotalDuration stays null until their setters are called. The questions list is stored
	 * exactly as passed.
	 */
	public QuizResultRequestModel(int contentId, ArrayList<QuizResultQuestionRequestModel> questions)
	{
		ContentId = contentId;
		Questions = questions;
	}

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

	public void setQuestions(ArrayList<QuizResultQuestionRequestModel> questions)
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

	public ArrayList<QuizResultQuestionRequestModel> getQuestions()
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
