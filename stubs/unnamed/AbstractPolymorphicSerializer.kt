// Stand-in for kotlinx.serialization.internal.AbstractPolymorphicSerializer.
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.reflect.KClass

abstract class AbstractPolymorphicSerializer<T : Any> : KSerializer<T> {
    abstract val baseClass: KClass<T>

    override fun serialize(encoder: Encoder, value: T) {
        throw UnsupportedOperationException("stand-in")
    }

    override fun deserialize(decoder: Decoder): T = throw UnsupportedOperationException("stand-in")
}
