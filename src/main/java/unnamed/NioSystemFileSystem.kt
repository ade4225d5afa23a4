/*
 * Implements file moves and metadata lookup on java.nio.file. atomicMove turns NIO failures into
 * FileNotFoundException or a plain IOException. readMetadata reads basic attributes and treats any
 * FileSystemException as a missing file. It then converts the attributes into FileMetadata and
 * reports zero timestamps as null.
 */
package unnamed

import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.FileSystemException
import java.nio.file.Files
import java.nio.file.NoSuchFileException
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileTime

class NioSystemFileSystem : FileSystemBase() {

    @Throws(IOException::class)
    override fun atomicMove(source: FilePath, target: FilePath) {
        try {
            Files.move(
                source.toNioPath(),
                target.toNioPath(),
                StandardCopyOption.ATOMIC_MOVE,
                CopyOptions.moveOption()
            )
        } catch (e: NoSuchFileException) {
            // Callers get the java.io exception type for a missing source instead of the NIO one.
            throw FileNotFoundException(e.message)
        } catch (e: UnsupportedOperationException) {
            throw IOException("atomic move not supported")
        }
    }


    @Throws(IOException::class)
    override fun readMetadata(path: FilePath): FileMetadata? {
        val nioPath = path.toNioPath()
        // Any FileSystemException, including NoSuchFileException, gives null attributes and so a
        // null result.
        val nioAttributes: BasicFileAttributes? = try {
            Files.readAttributes(
                nioPath,
                ReadAttributesOptions.attributesType(),
                *LinkOptions.options()
            )
        } catch (e: FileSystemException) {
            null
        }

        // The link itself is read only when the attributes report a symbolic link.
        val symlinkTarget = if (nioAttributes?.isSymbolicLink == true) {
            Files.readSymbolicLink(nioPath)
        } else null

        // The link target is converted but not kept in the metadata
        symlinkTarget?.toString()?.toFilePath(false)

        return nioAttributes?.toFileMetadata()
    }

    override fun toString(): String = "NioSystemFileSystem"

    private companion object {

        fun BasicFileAttributes.toFileMetadata() = FileMetadata(
            isRegularFile = isRegularFile,
            isDirectory = isDirectory,
            size = size(),
            createdAtMillisecondsSinceEpoch = creationTime()?.toMillisOrNull(),
            lastModifiedAtMillisecondsSinceEpoch = lastModifiedTime()?.toMillisOrNull(),
            lastAccessedAtMillisecondsSinceEpoch = lastAccessTime()?.toMillisOrNull()
        )

        /**
         * A time of zero milliseconds is treated as unknown and becomes null. For example,
         * FileTime.fromMillis(0) yields null, while a time of 1500 ms yields 1500.
         */
        fun FileTime.toMillisOrNull(): Long? = toMillis().takeIf { it != 0L }
    }

}
