/*
 * Registers three ringtone picker handlers under their channel method names, each built with the
 * same context and executor service.
 */
package unnamed

import android.content.Context
import java.util.concurrent.ExecutorService

class PickerHandlerMap(
    context: Context,
    val executorService: ExecutorService
) : BaseProvider() {
    override val handlers: Map<String, BaseChannelHandler>

    init {
        // The map is built once in init, and lookups by any other method name find no handler.
        this.handlers = mapOf(
            Pair(
                "getAll",
                GetAllRingtonesHandler(
                    context,
                    executorService
                )
            ), Pair(
                "getDefault",
                GetDefaultHandler(
                    context,
                    executorService
                )
            ), Pair(
                "showDefaultPicker",
                ShowDefaultPickerHandler(context, executorService)
            )
        )
    }
}
