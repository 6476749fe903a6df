// Stand-in for Firebase Performance Monitoring network instrumentation (not usable here): the connection is returned as is.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) {
        return connection;
    }
}
