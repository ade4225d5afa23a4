/*
 * Presents a serial descriptor whose real descriptor comes from the provider only when a delegated
 * member is first read.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind

@OptIn(kotlinx.serialization.SealedSerializationApi::class)
internal class LazySerialDescriptor(provider: () -> SerialDescriptor) : SerialDescriptor {
  /**
   * The default lazy mode is synchronized, so the provider runs at most once even across threads.
   */
  val descriptor: SerialDescriptor by lazy(provider)

  /**
   * annotations, isNullable and isInline are fixed here and never delegated, so reading them does
   * not run the provider.
   */
  override val annotations: List<Annotation> = emptyList()
  override val isNullable: Boolean = false
  override val isInline: Boolean = false
  override val serialName: String
    get() = descriptor.serialName

  override val kind: SerialKind get() = descriptor.kind
  override val elementsCount: Int
    get() = descriptor.elementsCount

  override fun getElementName(index: Int): String = descriptor.getElementName(index)

  override fun getElementIndex(name: String): Int = descriptor.getElementIndex(name)

  override fun getElementAnnotations(index: Int): List<Annotation> =
    descriptor.getElementAnnotations(index)

  override fun getElementDescriptor(index: Int): SerialDescriptor =
    descriptor.getElementDescriptor(index)

  override fun isElementOptional(index: Int): Boolean = descriptor.isElementOptional(index)
}
