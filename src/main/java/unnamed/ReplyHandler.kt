/*
 * Feeds channel replies and failures into one String? callback. Replies go through
 * PigeonApiFallbackStrategy.a, and failures pass the exception's message, or its text when the
 * message is null.
 */
package unnamed

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugins.camerax.PigeonApiFallbackStrategy

class ReplyHandler(val callback: (String?) -> Unit) : FailureListener, BasicMessageChannel.Reply<Any?> {
    override fun reply(reply: Any?) = PigeonApiFallbackStrategy.a(callback, reply)
    override fun onFailure(e: Exception) = callback(e.localizedMessage ?: e.toString())
}
