// Stand-in for the camera_android_camerax plugin's Pigeon PigeonApiFallbackStrategy: the renamed reply body a.
package io.flutter.plugins.camerax;

import kotlin.jvm.functions.Function1;

public class PigeonApiFallbackStrategy {
    public static void a(Function1 callback, Object reply) {}

    public static class Companion {
        public static void d(PigeonApiFallbackStrategy api, Object message, Object reply) {}
    }
}
