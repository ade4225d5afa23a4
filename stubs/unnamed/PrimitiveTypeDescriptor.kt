// Stand-in for kotlinx.serialization's PrimitiveSerialDescriptor.
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

@OptIn(kotlinx.serialization.SealedSerializationApi::class)
interface PrimitiveTypeDescriptor : SerialDescriptor {
    fun valueSerialName(): String
}
