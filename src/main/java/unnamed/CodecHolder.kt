/*
 * Keeps one message codec, created by CodecProvider on the first getCodec call and shared after
 * that.
 */
package unnamed

import io.flutter.plugin.common.MessageCodec

interface CodecHolder {
    companion object {
        private val codec: Lazy<MessageCodec<Any>> = lazy(CodecProvider())

        fun getCodec(): MessageCodec<Any> =
            codec.value
    }
}
