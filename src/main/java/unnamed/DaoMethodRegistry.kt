/*
 * Gives eight operation names to handlers that all share one context and executor. The map
 * overrides BaseProvider's handlers, and each handler is built once, when the registry is
 * constructed.
 */
package unnamed

import android.content.Context
import java.util.concurrent.ExecutorService

class DaoMethodRegistry(
    context: Context,
    @JvmField val executor: ExecutorService
) : BaseProvider() {
    override val handlers = mapOf(
        "get" to ContactQueryHandler(context, executor),
        "getAll" to ContactsListHandler(context, executor),
        "create" to CreateCommand(context, executor),
        "createAll" to ContactsInsertHandler(context, executor),
        "update" to UpdateContactHandler(context, executor),
        "updateAll" to ContactUpdater(context, executor),
        "delete" to DeleteContactHandler(context, executor),
        "deleteAll" to DeleteAllCommand(context, executor)
    )
}
