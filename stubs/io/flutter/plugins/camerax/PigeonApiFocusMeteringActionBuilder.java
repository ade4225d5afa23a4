// Stand-in for the camerax plugin's Pigeon PigeonApiFocusMeteringActionBuilder: the renamed message-handler body a.
package io.flutter.plugins.camerax;

public class PigeonApiFocusMeteringActionBuilder {
    public static void a(PigeonApiFocusMeteringActionBuilder api, Object message, Object reply) {}
}
