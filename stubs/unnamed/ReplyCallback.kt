// Stand-in for a merged reply lambda of a plugin fragment (Pigeon's reply wrapping): built from a reply and a kind,
// invoked with a kotlin Result; a success is replied as [value], a failure as [error class, message, null].
package unnamed

import io.flutter.plugin.common.BasicMessageChannel

open class ReplyCallback(@JvmField val reply: Any?, @JvmField val kind: Int) {
    @Suppress("UNCHECKED_CAST")
    open fun invoke(result: Any?): Any? {
        val r = result as Result<Any?>
        val e = r.exceptionOrNull()
        (reply as BasicMessageChannel.Reply<Any?>).reply(
            if (e == null) listOf(r.getOrNull()) else listOf(e.javaClass.simpleName, e.message, null))
        return null
    }
}
