/*
 * Builds one of several values on demand, chosen by functionId, with owner cast to whatever type
 * the chosen branch needs. An owner of the wrong type throws ClassCastException.
 */
package unnamed

import androidx.camera.camera2.internal.HighSpeedResolver

/**
 * Lazily produces one of several values, selected by [functionId].
 */
class DeferredProvider(@JvmField val owner: Any?, @JvmField val functionId: Int) : Function0<Any?> {
  override fun invoke(): Any? {
    when (functionId) {
      0 -> return HighSpeedResolver.a(owner as HighSpeedResolver)

      1 -> {
        val serializer = owner as BasePolymorphicSerializer<*>
        // Builds an open polymorphic descriptor with no type parameters. Its elements are added by
        // DescriptorElementsAction and it is tied to the serializer's base class.
        val descriptor = SerialDescriptorBuilders.buildDescriptor(
          "kotlinx.serialization.Polymorphic",
          PolymorphicKind.OPEN,
          arrayOf<SerialDescriptor>(),
          DescriptorElementsAction(serializer, 1)
        )
        return ContextualDescriptor(descriptor, serializer.baseClass)
      }

      else -> {
        val sequenceOwner = owner as ThumbnailProducerOwner
        val imageRequest = sequenceOwner.request
        // A disk-read producer is wrapped, then given a transform step, and finally placed in a
        // cache sequence.
        val bitmapHintProducer = DataFetchProducer(ThreadPools.DISK_READS_EXECUTOR, imageRequest.bufferFactory)
        return sequenceOwner.newCacheSequence(
            imageRequest.newTransformProducer(ConsumerWrapper(bitmapHintProducer), true,
                sequenceOwner.transcoderSettings))
      }
    }
  }
}
