/*
 * Builds the permission plugin's handler table, mapping the method names check, request and
 * openSettings to handlers that share the given context and executor.
 */
package unnamed

import android.content.Context
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import java.util.concurrent.ExecutorService

class PermissionHandler(context: Context, @JvmField val executor: ExecutorService) : BaseProvider() {
    @JvmField
    var activityBinding: ActivityPluginBinding? = null

    @JvmField
    val checkHandler: CheckHandler = CheckHandler(context, executor).apply { activity = null }

    /**
     * Property initialisers run in declaration order, so activityBinding is still null when passed
     * here, and this class passes none of its later assignments along.
     */
    @JvmField
    val requestHandler: PermissionRequestHandler = PermissionRequestHandler(context, executor, activityBinding)

    override val handlers: Map<String, BaseChannelHandler> =
        mapOf(
            "check" to checkHandler,
            "request" to requestHandler,
            "openSettings" to OpenSettingsHandler(context, executor),
        )
}
