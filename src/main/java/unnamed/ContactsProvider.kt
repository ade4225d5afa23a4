/*
 * Binds each of eight method-name keys to a handler built with the provider's shared Context and
 * ExecutorService.
 */
package unnamed

import android.content.Context
import java.util.concurrent.ExecutorService

class ContactsProvider(context: Context, private val executor: ExecutorService) : BaseProvider() {
    /**
     * All handlers are created eagerly, once per provider instance, and reused for every call.
     */
    override val handlers: Map<String, BaseChannelHandler> = mapOf(
        "get" to ContactGroupQueryHandler(context, executor),
        "getAll" to GetAllHandler(context, executor),
        "create" to CreateHandler(context, executor),
        "update" to GroupTitleHandler(context, executor),
        "delete" to DeleteHandler(context, executor),
        "addContacts" to AddToGroupHandler(context, executor),
        "removeContacts" to RemoveContactsFromGroupHandler(context, executor),
        "getOf" to ContactGroupsHandler(context, executor)
    )
}
