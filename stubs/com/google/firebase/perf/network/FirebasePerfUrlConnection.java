package com.google.firebase.perf.network;

/**
 * Stand-in for Firebase Performance's URL connection wrapper (firebase-perf is not served): no
 * performance service is rebuilt, so the connection is used as it is.
 */
public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
