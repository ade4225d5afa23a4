/*
 * Answers every channel call, whatever its method or arguments, by opening the system screen for
 * choosing default apps. The activity is started from a runnable posted to the handler inherited
 * from BaseChannelHandler.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.provider.Settings
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class DefaultAppsSettingsHandler(context: Context, executorService: ExecutorService) :
    BaseChannelHandler(context, executorService) {
    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        val settingsIntent =
            Intent(Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS).apply {
                // Starting an activity from a context that is not an activity fails without this
                // flag.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        handler.post(StartActivityRunnable(this, settingsIntent, result, 0))
    }
}
