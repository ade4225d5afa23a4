// Stand-in for the firebase_crashlytics plugin class: the renamed lambda body j.
package io.flutter.plugins.firebase.crashlytics;

import kotlin.jvm.functions.Function1;

public class FlutterFirebaseCrashlyticsPlugin {
    public static void j(Function1 callback, FlutterFirebaseCrashlyticsPlugin plugin) {}
}
