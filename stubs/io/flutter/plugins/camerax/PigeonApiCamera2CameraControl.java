// Stand-in for the camerax plugin's Pigeon PigeonApiCamera2CameraControl: the renamed companion body a.
package io.flutter.plugins.camerax;

import kotlin.Result;

public class PigeonApiCamera2CameraControl {
    public static class Companion {
        public static Object a(Object reply, Result result) { return null; }
    }
}
