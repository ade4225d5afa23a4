/*
 * Routes a single-contact create through the batch insert handler so both requests share one
 * insert path. It rebuilds the call as createAll with a one-element contacts list and the same
 * account argument. It then wraps the reply so the batch handler's list result is cut down to its
 * first element, while errors and notImplemented pass through unchanged.
 */
package unnamed

import android.content.Context
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.ExecutorService

/** Contacts create {contact, account}: createAll of the one contact; replies its new contact id. */
class CreateCommand(context: Context, executor: ExecutorService) : BaseChannelHandler(context, executor) {
    private val insert = ContactsInsertHandler(context, executor)

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The !! makes a missing contact argument throw before anything is inserted.
        val contact = call.argument<Map<String, Any?>>("contact")!!
        val all = MethodCall("createAll", mapOf("contacts" to listOf(contact), "account" to call.argument<Any?>("account")))
        insert.onMethodCall(all, object : MethodChannel.Result {
            // The batch handler's success value is cast to a list; only one contact went in, so
            // first() is taken as its id.
            override fun success(value: Any?) = result.success((value as List<*>).first())

            override fun error(code: String, message: String?, details: Any?) = result.error(code, message, details)

            override fun notImplemented() = result.notImplemented()
        })
    }
}
