// Stand-in for Flutter's io.flutter.plugin.common.BasicMessageChannel (the Flutter engine can't be had here):
// only the handler and reply types that the tree's classes implement and call.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
