// Stand-in for okio's Source, and its BufferedSource reads used by the zip extra-field parsers
// (Zip64ExtraParser calls it BufferedByteSource).
package unnamed

interface ByteSource : Source {
    fun readByte(): Byte = throw UnsupportedOperationException("stand-in")

    fun readSeconds(): Long = throw UnsupportedOperationException("stand-in")

    fun readLongLe(): Long = throw UnsupportedOperationException("stand-in")
}

typealias BufferedByteSource = ByteSource
