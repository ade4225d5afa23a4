// Stand-in for okio's Path.
package unnamed

/**
 * Root is always null and toFilePath ignores normalize, unlike okio, which finds an absolute
 * path's root and normalizes on request.
 */
class FilePath(val bytes: ByteString) {
    val root: FilePath? get() = null

    fun toNioPath(): java.nio.file.Path = java.nio.file.Paths.get(String(bytes.data, Charsets.UTF_8))

    companion object {
        val DIRECTORY_SEPARATOR: String = java.io.File.separator
    }
}

fun String.toFilePath(normalize: Boolean): FilePath = FilePath(ByteString(toByteArray(Charsets.UTF_8)))
