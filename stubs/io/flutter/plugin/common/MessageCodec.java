// Stand-in for Flutter's io.flutter.plugin.common.MessageCodec (the Flutter engine can't be had here): used as a
// type only.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
