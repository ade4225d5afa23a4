// Stand-in for Firebase Performance's RemoteConfigManager: the renamed success body b.
package com.google.firebase.perf.config;

public class RemoteConfigManager {
    public static void b(RemoteConfigManager manager, Boolean activated) {}
}
