/*
 * Collects one LogTabDataModel per tab for a session whose start time is stamped as a formatted
 * string when the object is created. findLogTab searches the same list that addLogTabData appends
 * to.
 */
package com.ralsaro.journeyapp.Models.RequestModels.Log;

import com.ralsaro.journeyapp.Enums.LogTabId;
import com.ralsaro.journeyapp.Utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class LogUserRequestModel
{
	/**
	 * Formatted once, from the current time at construction; later reads return that same string.
	 */
	private String session_started_at = StringUtil
		.getDateAndTimeForLogBackend(Calendar.getInstance().getTime());
	private ArrayList<LogTabDataModel> data = new ArrayList<LogTabDataModel>();

	//<editor-fold desc="Getter|Setter">
	public String getSession_started_at()
	{
		return session_started_at;
	}

	public void setSession_started_at(String session_started_at)
	{
		this.session_started_at = session_started_at;
	}

	public ArrayList<LogTabDataModel> getData()
	{
		return data;
	}

	public void setData(ArrayList<LogTabDataModel> data)
	{
		this.data = data;
	}
	//</editor-fold>

	// <editor-fold desc="Public Method">
	public LogTabDataModel findLogTab(LogTabId logTabId)
	{
		if (logTabId == null)
		{
			return null;
		}

		// A linear scan that compares ids with == and returns the first match, or null if none
		// matches.
		for (int i = 0; i < this.data.size(); i++)
		{
			LogTabDataModel item = this.data.get(i);
			if (item.getId() == logTabId)
			{
				return item;
			}
		}

		return null;
	}

	public void addLogTabData(LogTabDataModel model)
	{
		// There is no duplicate check: a second entry with the same id is kept, but findLogTab
		// returns the earlier one.
		this.data.add(model);
	}
	// </editor-fold>
}
