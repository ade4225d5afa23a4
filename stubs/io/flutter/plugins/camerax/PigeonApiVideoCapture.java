// Stand-in for the camerax plugin's Pigeon PigeonApiVideoCapture: the renamed message-handler body c.
package io.flutter.plugins.camerax;

public class PigeonApiVideoCapture {
    public static class Companion {
        public static void c(PigeonApiVideoCapture api, Object message, Object reply) {}
    }
}
