// Stand-in for Flutter's io.flutter.plugin.platform.PlatformViewsController (the Flutter engine can't be had
// here): the one shrunk member the tree calls.
package io.flutter.plugin.platform;

public class PlatformViewsController {
    public static void b(PlatformViewsController controller) {
    }
}
