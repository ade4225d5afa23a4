// Stand-in for the image_picker plugin's Pigeon ImagePickerApi: the renamed companion bodies its callers use.
package io.flutter.plugins.imagepicker;

public interface ImagePickerApi {
    public static class Companion {
        public static void d(ImagePickerApi api, Object message, Object reply) {}
        public static void b(ImagePickerApi api, Object message, Object reply) {}
    }
}
