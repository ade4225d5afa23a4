/*
 * Handles the request call in two phases. onMethodCall computes the current status of each asked
 * permission and replies at once when all are granted; otherwise it stores the reply and the
 * status map on the handler and asks the activity for only the missing ones.
 * onRequestPermissionsResult, registered by the plugin, then overwrites those entries with the
 * user's answers and sends the whole map. One request can wait at a time.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.ExecutorService

/**
 * request {permissions}: asks the activity for the permissions not yet granted and replies, once
 * the user has answered, a map of each permission to "granted" or "denied". Without an activity it
 * replies an error.
 */
class PermissionRequestHandler(
    context: Context,
    executor: ExecutorService,
    var activityBinding: ActivityPluginBinding?,
) : BaseChannelHandler(context, executor), PluginRegistry.RequestPermissionsResultListener {
    /**
     * Set while the system dialog is open and cleared when its result arrives.
     */
    private var pending: MethodChannel.Result? = null
    private var pendingStatus: MutableMap<String, String> = LinkedHashMap()

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A missing permissions argument throws on !!; non-string items are dropped.
        val permissions = call.argument<List<*>>("permissions")!!.filterIsInstance<String>()
        val status = permissions.associateWithTo(LinkedHashMap()) { permissionStatus(context, it) }
        // Only permissions not yet granted are asked for.
        val missing = status.filterValues { it != "granted" }.keys.toTypedArray()
        if (missing.isEmpty()) {
            replySuccess(result, status)
            return
        }
        val activity = activityBinding?.activity
        if (activity == null) {
            replyError(result, "No activity to request permissions from")
            return
        }
        handler.post {
            // A second request while one waits is rejected, so the stored reply is not
            // overwritten.
            if (pending != null) {
                result.error("ERROR", "A permission request is already running", null)
                return@post
            }
            pending = result
            pendingStatus = status
            activity.requestPermissions(missing, REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ): Boolean {
        val result = pending
        // Returning false passes other request codes on to other listeners.
        if (requestCode != REQUEST_CODE || result == null) return false
        pending = null
        // Example: asking CAMERA and CONTACTS with CAMERA granted sends only CONTACTS; if it is
        // denied, the reply is {CAMERA: granted, CONTACTS: denied}. A missing grant result counts
        // as denied.
        permissions.forEachIndexed { i, permission ->
            pendingStatus[permission] =
                if (grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED) "granted" else "denied"
        }
        result.success(pendingStatus)
        return true
    }

    companion object {
        /**
         * The code that ties a result to this handler's request.
         */
        const val REQUEST_CODE = 0x5045
    }
}
