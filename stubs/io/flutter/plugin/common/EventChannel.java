// Stand-in for Flutter's io.flutter.plugin.common.EventChannel (the Flutter engine can't be had here): only the
// event sink type that the tree's classes call.
package io.flutter.plugin.common;

public final class EventChannel {
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);
    }
}
