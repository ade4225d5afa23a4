/*
 * Answers a Flutter call that lists contacts. It reads the requested properties, filter, account
 * and limit from the arguments, loads matching contacts through ContactLoader using the context's
 * content resolver, and replies with each contact as a map.
 */
package unnamed

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

class ContactsListHandler(context: Context, executor: ExecutorService) : BaseChannelHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Parse requested properties
        val return_properties = call.argument<List<String>>("properties")?.filterIsInstance<String>()?.toSet()
            ?: setOf()
        // Parse filter
        val filter = call.argumentMap("filter")
        // Parse account
        val account = call.argumentMap("account")
        val accountName = account?.get("name") as? String
        val accountType = account?.get("type") as? String
        // An account restriction is built only when both name and type are non-empty; otherwise
        // null is passed on.
        val accountName2 =
            if (!accountName.isNullOrEmpty() && !accountType.isNullOrEmpty()) AccountInfo(accountType, accountName) else null
        // Parse limit
        val limit = call.argument<Int>("limit")

        // Fetch contacts
        val contacts: List<ContactData> = ContactLoader.run {
            val contentResolver = context.contentResolver
            ContactLoader.fetchContacts(contentResolver, return_properties, filter, accountName2, limit)
        }

        // Send contacts
        return replySuccess(result, contacts.map { it.toMap() })
    }
}
