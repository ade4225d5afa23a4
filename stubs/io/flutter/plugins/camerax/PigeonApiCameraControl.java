// Stand-in for the camerax plugin's Pigeon PigeonApiCameraControl: the renamed companion body j.
package io.flutter.plugins.camerax;

import kotlin.Result;

public class PigeonApiCameraControl {
    public static Object c(Object reply, Result result) { return null; }

    public static class Companion {
        public static Object j(Object reply, Result result) { return null; }

        public static void a(PigeonApiCameraControl api, Object message, Object reply) {}
    }
}
