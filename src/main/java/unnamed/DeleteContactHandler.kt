/*
 * Handles a channel call by deleting the contact whose id comes under "id", appending that id to
 * the contacts content URI, then replying success with no value.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.provider.ContactsContract

import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.ExecutorService

internal class DeleteContactHandler(context: Context, executor: ExecutorService) :
    BaseChannelHandler(context, executor) {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        val id = call.argument<String>("id")
        context.contentResolver.delete(
            Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, id),
            null, null
        )
        replySuccess(result, null)
    }
}
