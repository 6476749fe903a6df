// Stand-in for Firebase Crashlytics (not usable here): only the members the app calls; log lines, exceptions and settings are kept in memory.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private final List<String> logs = new ArrayList<>();
    private final List<Throwable> recordedExceptions = new ArrayList<>();
    private boolean collectionEnabled = true;
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(String message) {
        logs.add(message);
    }

    public void recordException(Throwable throwable) {
        recordedExceptions.add(throwable);
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String identifier) {
        userId = identifier;
    }
}
