/*
 * Holds a single message string, which is null until setMessage is called.
 */
package com.ralsaro.journeyapp.Models.RequestModels.SocketModels;

public class CommentRequestModel
{
	String message;

	public String getMessage()
	{
		return message;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}
}
