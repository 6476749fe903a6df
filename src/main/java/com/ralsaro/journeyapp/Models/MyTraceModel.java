package com.ralsaro.journeyapp.Models;

import com.google.firebase.perf.metrics.Trace;

import java.util.Date;

/**
 * A running Firebase trace and the time it was started.
 */
public class MyTraceModel {

    private Trace trace;
    private Date dateStart;

    public MyTraceModel(Trace trace, Date dateStart) {
        this.trace = trace;
        this.dateStart = dateStart;
    }

    public Trace getTrace() {
        return trace;
    }

    public Date getDateStart() {
        return dateStart;
    }
}
