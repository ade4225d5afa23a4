/*
 * Answers a permission-check call with one status string for each requested permission, taken from
 * the context's own permission state.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

/**
 * check {permissions}: replies a map of each permission to "granted" or "denied".
 */
class CheckHandler(context: Context, executor: ExecutorService) : BaseChannelHandler(context, executor) {
    var activity: Activity? = null

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A missing permissions argument fails the !! with a NullPointerException, and entries
        // that are not strings are dropped.
        val permissions = call.argument<List<*>>("permissions")!!.filterIsInstance<String>()
        // associateWith keeps one key per permission, so a permission requested twice appears once
        // in the reply.
        replySuccess(result, permissions.associateWith { permissionStatus(context, it) })
    }
}

fun permissionStatus(context: Context, permission: String): String =
    if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) "granted" else "denied"
