// Stand-in for the camerax plugin's Pigeon PigeonApiUseCase: the renamed reply body a.
package io.flutter.plugins.camerax;

import kotlin.jvm.functions.Function1;

public class PigeonApiUseCase {
    public static void a(Function1 callback, Object reply) {}
}
