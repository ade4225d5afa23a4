// Stand-in for the firebase_messaging plugin class: the renamed lambda body n.
package io.flutter.plugins.firebase.messaging;

public class FlutterFirebaseMessagingPlugin {
    public static void n(Object taskSource) {}
}
