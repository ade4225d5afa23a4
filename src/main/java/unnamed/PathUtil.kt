package unnamed

import unnamed.ByteString.Companion.encodeUtf8

/** Forward slash.  */
private val slash = "/".encodeUtf8()
/** Backslash.  */
private val backslash = "\\".encodeUtf8()
/** Either '/' or '\'.  */
internal val slashes = "/\\".encodeUtf8()
/** Single dot. Doesn't affect path resolution.  */
private val dot = ".".encodeUtf8()
/** Double dot. Cancels a prior name segment unless it is also a double dot.  */
private val dotDot = "..".encodeUtf8()

/**
 * Returns the number of bytes in a leading slash, `\`, UNC prefix starting with `\\`, or drive
 * letter prefix like `C:\`, or -1 if there is none. This examines only raw bytes and doesn't
 * attempt to interpret the path or query the file system.
 *
 * If this path is `/foo` then the root length is 1.
 */
private fun FilePath.rootLength(): Int {
  if (bytes.size == 0) return -1
  if (bytes[0] == slash[0]) return 1 // Absolute on Posix & Windows.
  if (bytes[0] == backslash[0]) {
    // Absolute UNC or device paths on Windows.
    if (bytes.size > 2 && bytes[1] == backslash[0]) {
      // The UNC root ends at the next backslash after the leading pair: `\\server\share` has root
      // length 8; with no further backslash the whole path is root.
      val uncDevicePrefixEnd = bytes.indexOf(backslash, 2)
      if (uncDevicePrefixEnd == -1) return bytes.size
      return uncDevicePrefixEnd
    }
    return 1
  }
  // A drive root needs all three bytes: `C:\foo` gives 3, while `C:foo` has no root here.
  if (bytes.size > 2 && bytes[1] == ':'.code.toByte() && bytes[2] == backslash[0]) {
    // Drive letter. c is [a-z] or [A-Z].
    val c = bytes[0].toInt().toChar()
    if (c in 'a'..'z' || c in 'A'..'Z') return 3
  }
  return -1
}

/**
 * Append `child`, resolved against `FilePath` and return the normalized result.
 * `child` may be absolute or relative; if it is absolute, this function simply returns it.
 *
 * @param path the parent directory.
 * @param child the absolute or relative path to resolve.
 * @param normalize true to apply path normalization rules to the joined path.
 */
internal fun resolve(
  path: FilePath,
  child: FilePath,
  normalize: Boolean,
): FilePath {
  // An absolute child replaces the parent entirely.
  if (child.rootLength() != -1) return child
  // A child that reports a root also replaces the parent, even when rootLength found none.
  if (child.root != null) return child

  // Prefer the parent's separator, then the child's, so the join matches the existing style; the
  // platform default applies only when neither has one.
  val prefixSeparator = path.rootSeparator()
    ?: child.rootSeparator()
    ?: FilePath.DIRECTORY_SEPARATOR.separatorOfString()
  val buffer = Buffer()
  buffer.write(path.bytes)
  // No separator is added after an empty parent, so joining "" and "a" gives "a".
  if (buffer.size > 0L) buffer.write(prefixSeparator)
  buffer.write(child.bytes)
  return buffer.normalize(normalize)
}

/** Returns the separator used in this path, preferring '/', or null if it has none. */
private fun FilePath.rootSeparator(): ByteString? {
  return when {
    bytes.indexOf(slash) != -1 -> slash
    bytes.indexOf(backslash) != -1 -> backslash
    else -> null
  }
}

/**
 * Returns a new path. This eliminates:
 * * Redundant and repeated slashes.
 * * `.` segments.
 * * `..` segments directly below the root of an absolute path.
 *
 * If `asDirectory` is true, a `..` segment also cancels the preceding name segment.
 */
internal fun Buffer.normalize(asDirectory: Boolean): FilePath {
  val result = Buffer()
  var separator: ByteString? = null

  // Consume any preexisting leading separators in the argument.
  var leadingSlashCount = 0
  // The first leading separator decides which separator the whole result uses.
  while (true) {
    if (rangeEquals(0, slash) || rangeEquals(0, backslash)) {
      val byte = readByte()
      if (separator == null) separator = byte.separatorOfByte()
      leadingSlashCount++
    } else {
      break
    }
  }

  // If possible, move the leading separators out of the buffer and into the result.
  when {
    // Three or more leading backslashes collapse to two; leading forward slashes collapse to one.
    leadingSlashCount >= 2 && separator == backslash -> {
      // Keep both leading backslashes of a Windows UNC path.
      result.write(separator)
      result.write(separator)
    }
    leadingSlashCount > 0 -> {
      // Preserve a single leading slash for Unix or Windows.
      result.write(separator!!)
    }
    else -> {
      // ...otherwise find a single slash from the buffer, or use the default
      // slash.
      val slashIndex = indexOfElement(slashes)
      if (separator == null) {
        separator = when {
          slashIndex == -1L -> FilePath.DIRECTORY_SEPARATOR.separatorOfString()
          else -> this[slashIndex].separatorOfByte()
        }
      }
      // `C:\x` moves `C:\` into the result and `C:x` moves only `C:`; either way the result is
      // non-empty and counts as absolute below.
      if (separator == backslash && size >= 2 && this[1L] == ':'.code.toByte()) {
        // Strip the drive letter from the buffer and preserve it in the result.
        val c = this[0L].toInt().toChar()
        if (c in 'a'..'z' || c in 'A'..'Z') {
          when (slashIndex) {
            2L -> result.write(this, 3L) // Drive with a trailing slash. Move to the result.
            else -> result.write(this, 2L) // Drive relative to the current directory.
          }
        }
      }
    }
  }

  // Only a root has been written so far, so a non-empty result means the path is absolute.
  val isAbsolute = result.size > 0L

  // Loop through the raw segments.
  val segments = mutableListOf<ByteString>()
  while (!exhausted()) {
    var segment: ByteString
    val nextSlash = indexOfElement(slashes)
    if (nextSlash == -1L) {
      segment = readByteString(size)
    } else {
      segment = readByteString(nextSlash)
      readByte() // Consume the slash.
    }

    when (segment) {
      dotDot -> {
        // `..` directly below the root is dropped: `/../a` becomes `/a`.
        if (isAbsolute && segments.isEmpty()) continue
        // Without asDirectory `..` stays literal. A relative path keeps a leading `..`, so
        // `a/../..` becomes `..`.
        if (asDirectory && (isAbsolute || (segments.isNotEmpty() && segments.last() != dotDot))) {
          // A UNC path keeps its first segment.
          if (leadingSlashCount >= 2 && separator == backslash && segments.size == 1) continue
          if (segments.isEmpty()) continue
          segments.removeAt(segments.lastIndex)
        } else {
          segments += segment
        }
      }
      // Empty segments come from repeated or trailing separators and are dropped like `.`.
      dot, ByteString.EMPTY -> {
      } // Do nothing.
      else -> {
        segments += segment
      }
    }
  }

  // Append the segments.
  for (i in 0..segments.lastIndex) {
    if (i > 0) result.write(separator!!)
    result.write(segments[i])
  }
  // Input that reduces to nothing, such as `./` or an empty buffer, becomes `.`.
  if (result.size == 0L) {
    result.write(dot)
  }

  return FilePath(result.readByteString(result.size))
}

/**
 * Throws for any byte other than '/' or '\'.
 */
private fun Byte.separatorOfByte(): ByteString {
  return when (this) {
    '/'.code.toByte() -> slash
    '\\'.code.toByte() -> backslash
    else -> throw IllegalArgumentException("not a directory separator: $this")
  }
}

/**
 * Throws unless the string is exactly "/" or "\".
 */
private fun String.separatorOfString(): ByteString {
  return when (this) {
    "/" -> slash
    "\\" -> backslash
    else -> throw IllegalArgumentException("not a directory separator: $this")
  }
}
