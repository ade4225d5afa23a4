// Adds each plugin whose code is in the tree to the engine (in a Flutter app this file is generated into the
// app's own sources by Flutter's tool).
package io.flutter.plugins;

import io.flutter.embedding.engine.FlutterEngine;

import unnamed.BiometricEncryptionPlugin;
import unnamed.ContactPlugin;
import unnamed.PermissionPlugin;
import unnamed.RingtonePlugin;

public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new BiometricEncryptionPlugin());
        flutterEngine.getPlugins().add(new ContactPlugin());
        flutterEngine.getPlugins().add(new PermissionPlugin());
        flutterEngine.getPlugins().add(new RingtonePlugin());
    }
}
