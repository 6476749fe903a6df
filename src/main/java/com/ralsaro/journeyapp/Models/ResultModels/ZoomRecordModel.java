package com.ralsaro.journeyapp.Models.ResultModels;

import java.io.Serializable;

public class ZoomRecordModel implements Serializable {

    private int duration;
    private String url;

    public int getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }
}
