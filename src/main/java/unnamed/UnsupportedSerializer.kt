/*
 * Declares a generated serializer whose only working member returns the wrapped host serializer;
 * reading the descriptor, encoding or decoding throws IllegalStateException.
 */
package unnamed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/** Serializer that only exposes its child serializer; every other operation is unsupported. */
@OptIn(InternalSerializationApi::class)
public class  UnsupportedSerializer(val aHost: KSerializer<Any>) : GeneratedSerializer<Any?> {

  /**
   * The getter runs on every access, so any caller that reads descriptor fails with
   * IllegalStateException.
   */
  override val descriptor: SerialDescriptor get() = throw IllegalStateException("unsupported")

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(aHost)

  override fun deserialize(decoder: Decoder): Any = throw IllegalStateException("unsupported")

  override fun serialize(encoder: Encoder, value: Any?) = throw IllegalStateException("unsupported")
}
