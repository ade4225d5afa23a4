// Stand-in for the camerax plugin's Pigeon PigeonApiObserver: the renamed reply body a.
package io.flutter.plugins.camerax;

import kotlin.jvm.functions.Function1;

public class PigeonApiObserver {
    public static void a(Function1 callback, Object reply) {}
}
