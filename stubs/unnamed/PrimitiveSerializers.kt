// Stand-in for kotlinx.serialization's builtin primitive serializers, InlinePrimitiveDescriptor,
// PrimitiveSerialDescriptor and NothingSerialDescriptor, under the names the fragments use.
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor

val ByteValueSerializer: KSerializer<Byte> = Byte.serializer()
val IntSerializer: KSerializer<Int> = Int.serializer()
val IntValueSerializer: KSerializer<Int> = Int.serializer()
val LongValueSerializer: KSerializer<Long> = Long.serializer()

/**
 * Ignores name and gives the primitive's own descriptor, unlike kotlinx, which builds a named
 * inline descriptor.
 */
fun inlineDescriptor(name: String, primitiveSerializer: KSerializer<*>): TypeDescriptor =
    TypeDescriptor(primitiveSerializer.descriptor)

fun PrimitiveDescriptor(name: String, kind: PrimitiveKind): SerialDescriptor = PrimitiveSerialDescriptor(name, kind)

object PrimitiveValueKind {
    val FloatKind: PrimitiveKind = PrimitiveKind.FLOAT
}

val NothingDescriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Nothing", PrimitiveKind.STRING)
