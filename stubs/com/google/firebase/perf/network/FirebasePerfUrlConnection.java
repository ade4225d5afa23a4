// Stand-in for Firebase Performance Monitoring's URL connection instrumentation, which the
// registry does not serve: no performance data is collected, the connection is handed back as is.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
