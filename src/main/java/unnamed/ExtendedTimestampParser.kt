/*
 * Invoked once per zip extra field with its header id and size. Other header ids are ignored and
 * read nothing. For the timestamp field it reads a flags byte and then one time for each set flag.
 * It writes the results into the caller's shared Ref holders, so the caller reads them after the
 * whole extra block has been walked.
 */
package unnamed

import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * Reads the zip extended timestamp extra field (header id 0x5455); the stored
 * times are in seconds and are converted to milliseconds.
 */
class ExtendedTimestampParser(
    val input: ByteSource,
    val modTime: Ref.ObjectRef<Long?>,
    val accessTime: Ref.ObjectRef<Long?>,
    val createTime: Ref.ObjectRef<Long?>
) : Function2<Int, Long, Unit> {
    override fun invoke(headerId: Int, dataSize: Long) {
        if (headerId == 21589) {
            if (dataSize < 1L) {
                throw IOException("bad zip: extended timestamp extra too short")
            } else {
                val flags = input.readByte().toInt()
                // Bits 0, 1 and 2 select modification, access and creation time; any other bits
                // are ignored.
                val hasModTime = flags and 1 == 1
                val hasAccessTime = flags and 2 == 2
                val hasCreateTime = flags and 4 == 4
                // The size check counts the flags byte plus four bytes for each present time; for
                // example, flags 5 (mod and create) needs 9 bytes.
                var required = 1L
                if (hasModTime) {
                    required += 4L
                }
                if (hasAccessTime) {
                    required += 4L
                }
                val requiredSize = if (hasCreateTime) required + 4L else required
                // A short field throws before any time is read, so no Ref is partly filled from
                // this field; bytes past requiredSize are not consumed here.
                if (dataSize < requiredSize) {
                    throw IOException("bad zip: extended timestamp extra too short")
                } else {
                    // Times are read in bit order (mod, access, create), so the field's bytes must
                    // follow that order.
                    if (hasModTime) {
                        this.modTime.element = input.readSeconds() * 1000L
                    }

                    if (hasAccessTime) {
                        this.accessTime.element = input.readSeconds() * 1000L
                    }

                    if (hasCreateTime) {
                        this.createTime.element = input.readSeconds() * 1000L
                    }
                }
            }
        }
    }
}
