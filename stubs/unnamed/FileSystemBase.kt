// Stand-in for okio's FileSystem (JvmSystemFileSystem), as NioSystemFileSystem extends it.
package unnamed

abstract class FileSystemBase {
    abstract fun atomicMove(source: FilePath, target: FilePath)

    abstract fun readMetadata(path: FilePath): FileMetadata?
}
