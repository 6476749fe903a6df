package com.ralsaro.journeyapp.UI.Activity.ContentActivities;

import com.ralsaro.journeyapp.UI.Activity.ContentActivities.InternalVideoActivity.InternalVideoActivity;

/**
 * Plays the longest recording of an ended meeting, with the video screen's progress rules.
 * NavigationUtil opens it only for meetings that ended and were recorded.
 */
public class MeetingWatchRecordActivity extends InternalVideoActivity {

    @Override
    protected String getVideoUrl() {
        return content.getMeeting().getLongestRecord().getUrl();
    }
}
