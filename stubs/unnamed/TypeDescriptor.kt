// Stand-in for kotlinx.serialization's ListLikeDescriptor: a descriptor wrapping an element descriptor.
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Delegates all members to the element, unlike ListLikeDescriptor's own list kind.
 */
@OptIn(kotlinx.serialization.SealedSerializationApi::class)
open class TypeDescriptor(val elementDescriptor: SerialDescriptor) : SerialDescriptor by elementDescriptor {
    open val fqName: String get() = serialName

    open fun arrayTypeName(): String = serialName

    fun typeName(): String? = serialName

    fun elementCount(): Int = elementsCount

    fun elementAt(index: Int): TypeDescriptor = TypeDescriptor(getElementDescriptor(index))
}
