package unnamed

import java.util.Objects

data class Photo(
    val thumbnail: ByteArray? = null,
    val fullSize: ByteArray? = null,
    val metadata: PropertyMetadata? = null,
) {
    /**
     * Returns a [Photo] whose null fields are taken from [other].
     */
    fun mergeWith(other: Photo): Photo = Photo(
        thumbnail = thumbnail ?: other.thumbnail,
        fullSize = fullSize ?: other.fullSize,
        metadata = metadata ?: other.metadata,
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Photo) return false
        // This is a cheap early rejection: equal contents always give equal sampled hashes.
        if (other.hashCode() != hashCode()) return false

        if (thumbnail?.size != other.thumbnail?.size) return false
        if (fullSize?.size != other.fullSize?.size) return false

        // metadata is ignored here and in hashCode, so two photos that differ only in metadata are
        // equal.
        return thumbnail.contentEquals(other.thumbnail) && fullSize.contentEquals(other.fullSize)
    }

    override fun hashCode() = Objects.hash(thumbnail.contentHash(), fullSize.contentHash())

    override fun toString() = StringBuilder().append(listOf(
        "Photo(thumbnail=", thumbnail.contentToString(),
        ", fullSize=", fullSize.contentToString(),
        ", metadata=").joinToString(""))
        .append(metadata)
        .append(")")
        .toString()

    // Hashes the size and three sampled bytes instead of the whole array.
    private fun ByteArray?.contentHash(): Int {
        // If array is null or empty - return zero for a "trivial" hashCode().
        if (this == null || this.size == 0) return 0

        val CONTENT_HASH_SAMPLE_SIZE = 2
        val middle = this.size / CONTENT_HASH_SAMPLE_SIZE
        // Example: size 5 gives middle 2, so size, [0], [4] and [2] are hashed. Arrays that differ
        // elsewhere collide, but equals still compares their full contents.
        return Objects.hash(this.size, this[0].toInt(), this[lastIndex].toInt(), this[middle].toInt())
    }
}
