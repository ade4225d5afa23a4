/*
 * Receives a header id and a data size and reacts only to the zip64 field. In that field, each of
 * uncompressed size, compressed size and local header offset that holds 0xffffffff is replaced by
 * a little-endian 64-bit value read from source.
 */
package unnamed

import java.io.IOException
import kotlin.jvm.internal.Ref

class Zip64ExtraParser(
    @JvmField val seenZip64: Ref.BooleanRef,
    @JvmField val minExtraLength: Long,
    @JvmField val uncompressedSize: Ref.LongRef,
    @JvmField val source: BufferedByteSource,
    @JvmField val compressedSize: Ref.LongRef,
    @JvmField val localHeaderOffset: Ref.LongRef,
) : Function2<Int, Long, Unit> {
    override fun invoke(headerId: Int, dataSize: Long) {
        // Header id 0x0001 is the zip64 extended information field.
        if (headerId != 0x0001) return
        // The shared flag makes a second zip64 field in the same entry fail.
        if (seenZip64.element) {
            throw IOException("bad zip: zip64 extra repeated")
        }
        seenZip64.element = true
        if (dataSize < minExtraLength) {
            throw IOException("bad zip: zip64 extra too short")
        }

        // A value that is not 0xffffffff reads nothing, so the three checks must run in this order
        // to stay aligned with the field's layout.
        uncompressedSize.element = if (uncompressedSize.element == 0xffffffffL) {
            source.readLongLe()
        } else {
            uncompressedSize.element
        }

        compressedSize.element = if (compressedSize.element == 0xffffffffL) {
            source.readLongLe()
        } else {
            compressedSize.element
        }

        localHeaderOffset.element = if (localHeaderOffset.element == 0xffffffffL) {
            source.readLongLe()
        } else {
            localHeaderOffset.element
        }
    }
}
