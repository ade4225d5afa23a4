/*
 * Sets up two method channels when attached to the engine, each routing calls by method name to a
 * handler map: the permission handlers that PermissionHandler exposes, and two settings handlers.
 * The handlers share one single-thread executor, shut down on engine detach. Activity attach and
 * detach move the activity binding into the PermissionHandler, its check handler and its request
 * handler, and add or remove the request handler as the permission-result listener. A
 * configuration change is treated as a detach followed by an attach.
 */
package unnamed

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Permissions (check, request, openSettings) on channel "permissions", and the phone settings jobs
 * (unblockNumbers, openDefaultAppsSettings) on channel "settings". Each call runs on the plugin's
 * executor through the handler its method name maps to; an unmapped name is not implemented.
 */
class PermissionPlugin : FlutterPlugin, ActivityAware {
    /**
     * Every handler on both channels is given this one thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Null until onAttachedToEngine, so the activity callbacks do nothing before then.
     */
    private var permissions: PermissionHandler? = null
    /**
     * Kept so onDetachedFromEngine can clear the handler of each channel.
     */
    private var channels: List<MethodChannel> = emptyList()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val context = binding.applicationContext
        val permissions = PermissionHandler(context, executor)
        this.permissions = permissions
        val settings = mapOf(
            "unblockNumbers" to BlockedNumbersHandler(context, executor),
            "openDefaultAppsSettings" to DefaultAppsSettingsHandler(context, executor),
        )
        channels = listOf(
            channel(binding, PERMISSIONS_CHANNEL, permissions.handlers),
            channel(binding, SETTINGS_CHANNEL, settings),
        )
    }

    private fun channel(
        binding: FlutterPlugin.FlutterPluginBinding,
        name: String,
        handlers: Map<String, BaseChannelHandler>,
    ): MethodChannel =
        MethodChannel(binding.binaryMessenger, name).apply {
            // Lookup is by the exact method string of the call.
            setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
                handlers[call.method]?.dispatch(call, result) ?: result.notImplemented()
            }
        }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        channels.forEach { it.setMethodCallHandler(null) }
        // shutdown lets queued work finish but accepts no new tasks.
        executor.shutdown()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // If the engine attach has not run yet there is nothing to bind.
        val permissions = permissions ?: return
        permissions.activityBinding = binding
        permissions.checkHandler.activity = binding.activity
        permissions.requestHandler.activityBinding = binding
        // Without this listener the request handler never gets the user's answer, so its waiting
        // call would never be replied to.
        binding.addRequestPermissionsResultListener(permissions.requestHandler)
    }

    /**
     * The activity may be recreated, so the old one is released as on a full detach.
     */
    override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

    override fun onDetachedFromActivity() {
        val permissions = permissions ?: return
        // The stored binding is used to remove the listener before it is cleared.
        permissions.activityBinding?.removeRequestPermissionsResultListener(permissions.requestHandler)
        permissions.activityBinding = null
        permissions.checkHandler.activity = null
        permissions.requestHandler.activityBinding = null
    }

    companion object {
        const val PERMISSIONS_CHANNEL = "permissions"
        const val SETTINGS_CHANNEL = "settings"
    }
}
