// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor (the Flutter engine can't be had here):
// holds the engine's one BinaryMessenger.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

public class DartExecutor {
    private final BinaryMessenger messenger = new BinaryMessenger();

    public BinaryMessenger getBinaryMessenger() {
        return messenger;
    }
}
