/*
 * Holds one survey question's id, a free-text answer, a duration string, a dynamic text string and
 * a list of AnswerModel entries, so a question can carry a text answer, answer ids, or both.
 */
package com.ralsaro.journeyapp.Models.RequestModels.Survey;

import com.ralsaro.journeyapp.Models.RequestModels.Quiz.AnswerModel;

import java.util.ArrayList;

public class SurveyResultQuestionRequestModel
{
	private int Id;
	private String Answer;
	private String Duration;
	private String Dynamic_Text;
	private ArrayList<AnswerModel> Answers;

	public SurveyResultQuestionRequestModel()
	{
		// Only the answer list is created up front; the three strings stay null until they are
		// set.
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

	public String getAnswer()
	{
		return Answer;
	}

	public void setAnswer(String answer)
	{
		Answer = answer;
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

	public String getDynamic_Text()
	{
		return Dynamic_Text;
	}

	public void setDynamic_Text(String dynamic_Text)
	{
		Dynamic_Text = dynamic_Text;
	}
}
