// Stand-in for Flutter's io.flutter.embedding.engine.plugins.PluginRegistry (the Flutter engine can't be had
// here): add() attaches a plugin to the engine, and an ActivityAware one to the engine's activity.
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.List;

public class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final ActivityPluginBinding activityPluginBinding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();

    public PluginRegistry(Context applicationContext, BinaryMessenger messenger,
            ActivityPluginBinding activityPluginBinding) {
        this.binding = new FlutterPlugin.FlutterPluginBinding(applicationContext, messenger);
        this.activityPluginBinding = activityPluginBinding;
    }

    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
        if (plugin instanceof ActivityAware && activityPluginBinding != null) {
            ((ActivityAware) plugin).onAttachedToActivity(activityPluginBinding);
        }
    }
}
