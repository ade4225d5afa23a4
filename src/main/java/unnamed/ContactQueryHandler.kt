/*
 * Handles a channel call that looks up one contact by id and replies with its map or an error. It
 * reads the arguments, passes them to ContactLoader and answers through the base handler's reply
 * helpers.
 */
package unnamed

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class ContactQueryHandler(
    context: Context,
    executor: ExecutorService
): BaseChannelHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // A missing id throws NullPointerException before any query runs.
        val contactId = call.argument<String>("id")!!
        // Non-string entries are dropped; a missing list becomes an empty set.
        val properties = call.argument<List<Any?>>("properties")
            ?.mapNotNull { it as? String }
            ?.toSet()
            ?: emptySet()
        val account = call.argumentMap("account")?.let { map ->
            val name = map["name"] as? String
            val type = map["type"] as? String
            // An account filter applies only when both name and type are present and non-empty;
            // otherwise it is null.
            if (name != null && type != null && name.isNotEmpty() && type.isNotEmpty()) {
                AccountInfo(type, name)
            } else {
                null
            }
        }
        // Stays null when the argument is absent, which is distinct from an empty list.
        val includeRawIds = call.argument<List<Any?>>("rawContactIds")
            ?.mapNotNull { (it as? Number)?.toLong() }
        val lookup = call.argument<Boolean>("lookup") ?: false

        val contact = ContactLoader.lookupContact(
            context.contentResolver,
            contactId,
            properties,
            account,
            includeRawIds,
            lookup
        )
        if (contact != null) {
            replySuccess(result, contact.toMap())
            return
        }
        replyError(result, "Contact with ID $contactId not found")
    }
}
