// Stand-in for Firebase Performance's AppStartTrace: its transport field b, whose renamed log call is c.
package com.google.firebase.perf.metrics;

public class AppStartTrace {
    public Transport b;

    public static class Transport {
        public void c(Object metric, Object appState) {}
    }
}
