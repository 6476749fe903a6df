/*
 * Wraps a single answer id, set at construction and changeable through setId.
 */
package com.ralsaro.journeyapp.Models.RequestModels.Quiz;

public class AnswerModel
{
	private int Id;

	public AnswerModel(int id)
	{
		Id = id;
	}

	public int getId()
	{
		return Id;
	}

	public void setId(int id)
	{
		Id = id;
	}
}
