/*
 * Replies to openSettings by launching the system app-details screen for this package.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

/** openSettings: opens this app's settings page, where the user can change its permissions. */
class OpenSettingsHandler(context: Context, executor: ExecutorService) : BaseChannelHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // The start is posted to the handler with FLAG_ACTIVITY_NEW_TASK, which Android needs when
        // the starting context is not an activity; StartActivityRunnable is given the result to
        // reply with.
        handler.post(StartActivityRunnable(this, intent, result, Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
