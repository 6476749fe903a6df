/*
 * Tracks time and views for one tab, named by a LogTabId. The caller sets the start or resume
 * date, and onPause then adds the time elapsed since that date to the running millisecond total
 * and refreshes the whole-second duration. increaseImpression counts views separately from time.
 */
package com.ralsaro.journeyapp.Models.RequestModels.Log;

import com.ralsaro.journeyapp.Enums.LogTabId;

import java.util.Calendar;
import java.util.Date;

public class LogTabDataModel
{
	private Date dtTabStartOrContinued;
	private LogTabId id;
	private int duration;/*in sec*/
	private long spendTimeMills;/*in milli sec*/
	private int impression;
	private String screen;

	/**
	 * Only the five listed ids get a screen name; any other id leaves screen null until setScreen
	 * is called.
	 */
	public LogTabDataModel(LogTabId id)
	{
		this.id = id;

		if (id == LogTabId.JOURNEYS)
		{
			screen = "journeys";
		} else if (id == LogTabId.INCOMPLETE)
		{
			screen = "incomplete";
		} else if (id == LogTabId.NOTIFICATIONS)
		{
			screen = "notification";
		} else if (id == LogTabId.LIVE_EVENT)
		{
			screen = "liveEvent";
		} else if (id == LogTabId.PROFILE)
		{
			screen = "profile";
		}
	}

	public void onPause()
	{
		// Without a start date no time is added, so calling onPause before
		// setDtTabStartOrContinued leaves both totals at zero.
		if (this.dtTabStartOrContinued != null)
		{
			Date dtNow = Calendar.getInstance().getTime();
			// Math.abs keeps the added span positive even if the start date lies after now.
			this.spendTimeMills += Math.abs(dtNow.getTime() - this.dtTabStartOrContinued.getTime());
			// Duration is whole seconds plus one: 2500 ms gives 2 + 1 = 3, and 0 ms gives 1.
			this.duration = (int) (this.spendTimeMills / 1000) + 1;
		}
	}

	public void increaseImpression()
	{
		this.impression += 1;
	}

	//<editor-fold desc="Getter|Setter">
	public String getScreen()
	{
		return screen;
	}

	public void setScreen(String screen)
	{
		this.screen = screen;
	}

	public int getDuration()
	{
		return duration;
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public int getImpression()
	{
		return impression;
	}

	public void setImpression(int impression)
	{
		this.impression = impression;
	}

	public LogTabId getId()
	{
		return id;
	}

	public void setId(LogTabId id)
	{
		this.id = id;
	}

	public long getSpendTimeMills()
	{
		return spendTimeMills;
	}

	public void setSpendTimeMills(long spendTimeMills)
	{
		this.spendTimeMills = spendTimeMills;
	}

	public Date getDtTabStartOrContinued()
	{
		return dtTabStartOrContinued;
	}

	public void setDtTabStartOrContinued(Date dtTabStartOrContinued)
	{
		this.dtTabStartOrContinued = dtTabStartOrContinued;
	}
	//</editor-fold>
}
