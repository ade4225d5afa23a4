// Stand-in for the camerax plugin's GeneratedCameraXLibrary: the Pigeon APIs' renamed static bodies that the merged lambda classes call.
package io.flutter.plugins.camerax;

public class GeneratedCameraXLibrary {
    /**
     * Each Flutter-API body here ignores its reply and value, so no caller's Reply is ever
     * answered. The generated Pigeon code passes the Dart side's reply on to that callback.
     */
    public static class PendingRecordingFlutterApi {
        public static void b(Reply reply, Object value) {}

        public interface Reply {
        }
    }

    public static class LiveDataFlutterApi {
        public static void a(Reply reply, Object value) {}

        public interface Reply {
        }
    }

    /**
     * Each host-API body here is empty: the message is not decoded, no API method runs and no
     * reply is sent. The generated Pigeon handlers call the API and answer the reply.
     */
    public static class CameraControlHostApi {
        public static void a(CameraControlHostApi api, Object message, Object reply) {}

        public static void b(CameraControlHostApi api, Object message, Object reply) {}

        public static void d(CameraControlHostApi api, Object message, Object reply) {}
    }

    public static class ProcessCameraProviderHostApi {
        public static void c(ProcessCameraProviderHostApi api, Object message, Object reply) {}

        public static void d(ProcessCameraProviderHostApi api, Object message, Object reply) {}

        public static void f(ProcessCameraProviderHostApi api, Object message, Object reply) {}
    }

    public static class QualitySelectorHostApi {
        public static void b(QualitySelectorHostApi api, Object message, Object reply) {}
    }

    public static class AspectRatioStrategyHostApi {
        public static void a(AspectRatioStrategyHostApi api, Object message, Object reply) {}
    }

    public static class PreviewHostApi {
        public static void e(PreviewHostApi api, Object message, Object reply) {}

        public static void c(PreviewHostApi api, Object message, Object reply) {}
    }

    public static class AnalyzerHostApi {
        public static void a(AnalyzerHostApi api, Object message, Object reply) {}
    }

    public static class PlaneProxyFlutterApi {
        public static void a(Reply reply, Object value) {}

        public interface Reply {
        }
    }

    public static class DeviceOrientationManagerHostApi {
        public static void c(DeviceOrientationManagerHostApi api, Object message, Object reply) {}
    }

    public static class VideoCaptureFlutterApi {
        public static void a(Reply<?> reply, Object value) {}

        public interface Reply<T> {
        }
    }

    public static class ResolutionSelectorHostApi {
        public static void a(ResolutionSelectorHostApi api, Object message, Object reply) {}
    }

    public static class CameraInfoHostApi {
        public static void a(CameraInfoHostApi api, Object message, Object reply) {}
    }

    public static class CameraStateFlutterApi {
        public static void a(Reply<?> reply, Object value) {}

        public interface Reply<T> {
        }
    }

    public static class RecordingFlutterApi {
        public static void a(Reply<?> reply, Object value) {}

        public interface Reply<T> {
        }
    }

    public static class Camera2CameraInfoHostApi {
        public static void a(Camera2CameraInfoHostApi api, Object message, Object reply) {}

        public static void b(Camera2CameraInfoHostApi api, Object message, Object reply) {}
    }

}
