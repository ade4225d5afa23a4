// Stand-in for okio's FileMetadata.
package unnamed

/**
 * Has no symlink target or extras, unlike okio's FileMetadata.
 */
class FileMetadata(
    val isRegularFile: Boolean,
    val isDirectory: Boolean,
    val size: Long?,
    val createdAtMillisecondsSinceEpoch: Long?,
    val lastModifiedAtMillisecondsSinceEpoch: Long?,
    val lastAccessedAtMillisecondsSinceEpoch: Long?,
)
