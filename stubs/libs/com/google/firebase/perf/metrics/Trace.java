// Stand-in for Firebase Performance Monitoring traces (not usable here): only the members the app calls; records start and stop times.
package com.google.firebase.perf.metrics;

public class Trace {

    private final String name;
    private long startTimeMillis;
    private long stopTimeMillis;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startTimeMillis = System.currentTimeMillis();
    }

    public void stop() {
        stopTimeMillis = System.currentTimeMillis();
    }
}
