/*
 * Groups helpers for merging values into a list, deleting cached image files, assembling a chain
 * of wrapped input streams and reporting a flag value as the version.
 */
package unnamed

import java.io.File
import java.io.IOException
import java.io.InputStream

internal object MixpanelImageUtils : ImageLoader, FlagValueSource {
    val LOCK = Object()

    @Volatile
    var cachedStore: Store? = null

    /**
     * Keeps a single value until a second arrives, then switches to a list. Example: null plus "a"
     * gives "a"; adding "b" gives ["a","b"]; adding "c" appends to that same list in place.
     */
    fun appendValue(
        existing: Any?,
        newValue: Any,
    ): Any =
        when (existing) {
            null -> newValue
            is ArrayList<*> -> {
                @Suppress("UNCHECKED_CAST")
                (existing as ArrayList<Any?>).add(newValue)
                existing
            }
            else -> ArrayList<Any?>(4).apply {
                add(existing)
                add(newValue)
            }
        }

    /**
     * Recurses into directories first, then deletes the target only if its name has either cache
     * marker; all exceptions are swallowed.
     */
    fun deleteImageCache(target: File) {
        try {
            if (target.isDirectory) {
                target.listFiles()?.forEach { deleteImageCache(it) }
            }
            if (target.name.contains("MixpanelAPI.Images.") || target.name.contains("MP_IMG_")) {
                target.delete()
            }
        } catch (ignored: Exception) {
            // Best effort cleanup only.
        }
    }

    @Throws(IOException::class)
    fun buildInputStream(request: StreamChain): InputStream {
        val socketStream = request.sourceClient.provideStream(request.expectedStream)
        val streamChain = mutableListOf<InputStream>()
        streamChain.add(socketStream)
        val decoderStream =
            request.registeredDecoders
                .mapNotNull { decoder -> decoder.createDecoder() }
                .let { decoders -> if (decoders.isNotEmpty()) ChainedInputStream(socketStream, decoders) else null }
        decoderStream?.let { streamChain.add(it) }
        for (provider in request.delegateClients) {
            streamChain.add(provider.wrap(streamChain.last()))
        }
        streamChain.reverse()
        return streamChain[0]
    }

    override fun getVersion(): Any = Flags.supplier.get().flagValue().toInt()
}
