// Stand-in for Firebase Remote Config's internal fetch handler (shrunk name c): its nested
// fetch-response type a.
package com.google.firebase.remoteconfig.internal;

public class c {
    public static class a {
    }
}
