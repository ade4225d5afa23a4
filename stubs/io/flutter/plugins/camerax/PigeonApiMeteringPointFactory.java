// Stand-in for the camerax plugin's Pigeon PigeonApiMeteringPointFactory: the renamed reply body a.
package io.flutter.plugins.camerax;

import kotlin.jvm.functions.Function1;

public class PigeonApiMeteringPointFactory {
    public static void a(Function1 callback, Object reply) {}
}
