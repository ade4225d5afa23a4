// Stand-in for Flutter's io.flutter.embedding.engine.FlutterEngine (the Flutter engine can't be had here). No
// Dart runs: the messenger (getDartExecutor().getBinaryMessenger()) lets an example or a test play the Dart side.
// Built with an Activity as its context, the engine is attached to that activity, and ActivityAware plugins get it.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins;
    private final ActivityPluginBinding activityPluginBinding;

    public FlutterEngine(Context context) {
        activityPluginBinding = context instanceof Activity ? new ActivityPluginBinding((Activity) context) : null;
        plugins = new PluginRegistry(context.getApplicationContext(), dartExecutor.getBinaryMessenger(),
                activityPluginBinding);
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    /** The binding of the activity this engine is attached to, or null. */
    public ActivityPluginBinding getActivityPluginBinding() {
        return activityPluginBinding;
    }
}
