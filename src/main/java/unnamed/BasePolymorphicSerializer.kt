/*
 * Serializes values polymorphically under the given base class and builds its SerialDescriptor
 * lazily on first access.
 */
package unnamed

import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass
import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Polymorphic serializer for subclasses of [baseClass].
 */
public class BasePolymorphicSerializer<T:Any>(
        override val baseClass: KClass<T>,
) : AbstractPolymorphicSerializer<T>() {
    val items: List<Any> = emptyList()
    /**
     * PUBLICATION mode may run LazyInitializer on several threads at once, but every reader gets
     * the first value stored.
     */
    val descriptorHolder: Lazy<Any?> = lazy(LazyThreadSafetyMode.PUBLICATION, LazyInitializer(this, 1))
    override val descriptor: SerialDescriptor get() = descriptorHolder.value as SerialDescriptor

    override fun toString(): String {
        return "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"
    }
}
