// Stand-in for the camerax plugin's Pigeon PigeonApiPreview: the renamed reply body a.
package io.flutter.plugins.camerax;

import kotlin.jvm.functions.Function1;

public class PigeonApiPreview {
    public static void a(Function1 callback, Object reply) {}

    public static class Companion {
        public static void b(PigeonApiPreview api, Object message, Object reply) {}
    }
}
