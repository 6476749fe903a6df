/*
 * Holds one quiz question's id, its duration as a string and a list of AnswerModel entries.
 */
package com.ralsaro.journeyapp.Models.RequestModels.Quiz;

import java.util.ArrayList;

public class QuizResultQuestionRequestModel
{
	private int Id;
	private String Duration;
	private ArrayList<AnswerModel> Answers;

	public QuizResultQuestionRequestModel()
	{
		// Starts with an empty list, so getAnswers returns null only if setAnswers has been given
		// null.
		Answers = new ArrayList<>();
	}

	public int getId()
	{
		return Id;
	}

	public void setId(int id)
	{
		Id = id;
	}

	public String getDuration()
	{
		return Duration;
	}

	public void setDuration(String duration)
	{
		Duration = duration;
	}

	public ArrayList<AnswerModel> getAnswers()
	{
		return Answers;
	}

	public void setAnswers(ArrayList<AnswerModel> answers)
	{
		Answers = answers;
	}
}
