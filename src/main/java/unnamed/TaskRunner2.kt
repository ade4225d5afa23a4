/*
 * Runs one deferred action on a stored target, chosen by the integer kind: kinds 0 and 1 hand the
 * target to a static c method, and any other kind builds a local asset fetch producer and wraps it
 * in a transform sequence.
 */
package unnamed

import androidx.camera.camera2.internal.HighSpeedResolver
import androidx.camera.video.internal.muxer.MediaMuxerImpl

import com.facebook.imagepipeline.producers.LocalExifThumbnailProducer

/**
 * A [Function0] whose result is produced from [target] in the way selected by [kind].
 */
class TaskRunner2(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        // The target is cast according to kind, so a target of the wrong class for its kind throws
        // ClassCastException.
        return when (kind) {
            0 -> {
                HighSpeedResolver.c(target as HighSpeedResolver)
            }
            1 -> {
                MediaMuxerImpl.c(target as MediaMuxerImpl)
            }
            else -> {
                // Every kind other than 0 or 1, negatives included, ends up here.
                val owner = target as ThumbnailProducerOwner
                val request = owner.producerFactory
                val i = LocalAssetFetchProducer(
                    request.executorSupplier.forLocalStorageRead(),
                    request.pooledByteBufferFactory,
                    request.assetManager
                )
                // The EXIF thumbnail producer is the array's single element and shares the
                // factory's buffer factory.
                owner.newLocalTransformSequence(
                    i,
                    arrayOf(
                        LocalExifThumbnailProducer(
                            request.executorSupplier.forThumbnailProducer(),
                            request.pooledByteBufferFactory,
                            request.contentResolver
                        )
                    )
                )
            }
        }
    }
}
