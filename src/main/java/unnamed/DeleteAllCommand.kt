package unnamed

import android.content.Context
import android.provider.ContactsContract
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

/** Contacts deleteAll {ids}: deletes the raw contacts of each contact id, in batches; replies null. */
class DeleteAllCommand(context: Context, executor: ExecutorService) : BaseChannelHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val ids = call.argument<List<*>>("ids")!!.filterIsInstance<String>()
        // Batches of 900 keep each IN (...) under SQLite's limit of 999 bound arguments.
        for (chunk in ids.chunked(900)) {
            context.contentResolver.delete(
                ContactsContract.RawContacts.CONTENT_URI,
                "${ContactsContract.RawContacts.CONTACT_ID} IN (${chunk.joinToString(",") { "?" }})",
                chunk.toTypedArray(),
            )
        }
        replySuccess(result, null)
    }
}
