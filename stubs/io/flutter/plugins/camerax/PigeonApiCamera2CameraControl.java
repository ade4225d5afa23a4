// Stand-in for the camerax plugin's Pigeon PigeonApiCamera2CameraControl: the renamed companion body a.
package io.flutter.plugins.camerax;

import kotlin.Result;

public class PigeonApiCamera2CameraControl {
    public static void b(PigeonApiCamera2CameraControl api, Object message, Object reply) {}

    public static class Companion {
        public static Object a(Object reply, Result result) { return null; }

        public static void c(PigeonApiCamera2CameraControl api, Object message, Object reply) {}
    }
}
