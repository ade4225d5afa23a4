package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * value() handles kinds 4 and 5, and every other kind shares the FeatureFlags branch.
 */
internal class ByteStringUtil(private val kind: Int) : FlagValueSource {

  companion object {
    @JvmField
    var lastInstance: ByteStringUtil? = null

    @JvmField
    val intFlagSource = ByteStringUtil(4)

    @JvmField
    val sdkFlagSource = ByteStringUtil(5)

    @JvmField
    val featureFlagSource = ByteStringUtil(6)

    /** Compares [byteCount] bytes of [a] starting at [aOffset] with [b] starting at [bOffset]. */
    @JvmStatic
    fun arrayRangeEquals(a: ByteArray, aOffset: Int, b: ByteArray, bOffset: Int, byteCount: Int): Boolean {
      // No bounds check is made, so out-of-range offsets throw ArrayIndexOutOfBoundsException. A
      // byteCount of 0 or less returns true.
      for (i in 0 until byteCount) {
        if (a[i + aOffset] != b[i + bOffset]) {
          return false
        }
      }
      return true
    }

    /** Runs the handler for an undelivered element and reports any failure to [context]. */
    @JvmStatic
    fun callUndeliveredElement(function: (Any?) -> Any?, element: Any?, context: CoroutineContext) {
      // A non-null result means the handler threw. It is reported through the given context.
      callUndeliveredElementCatchingException(function, element, null)?.let { exception ->
        kotlinx.coroutines.a.a(exception, context)
      }
    }

    /**
     * Runs the handler for an undelivered element; a failure is added to [undeliveredElementException]
     * or wrapped in a new exception that is returned.
     */
    @JvmStatic
    fun callUndeliveredElementCatchingException(
      function: (Any?) -> Any?,
      element: Any?,
      undeliveredElementException: UndeliveredElementException?
    ): UndeliveredElementException? {
      try {
        function(element)
      } catch (ex: Throwable) {
        // A throwable that is already the existing exception's cause is not suppressed into it. A
        // new wrapper is returned instead, and the existing exception is dropped.
        if (undeliveredElementException != null && undeliveredElementException.cause !== ex) {
          attachSuppressed(undeliveredElementException, ex)
        } else {
          return UndeliveredElementException("Exception in undelivered element handler for $element", ex)
        }
      }
      // If the handler succeeds, the incoming exception is returned unchanged, including null.
      return undeliveredElementException
    }

    @JvmStatic
    fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
      // OR-ing the two values is negative if either is negative. Using size - offset avoids
      // overflowing offset + byteCount. Example: size 10, offset 4 allows byteCount up to 6, and 7
      // throws.
      if ((offset or byteCount) < 0L || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
      }
    }
  }

  override fun value(): Any {
    return when (kind) {
      4 -> {
        // The value read here is discarded. The access runs before the supplier call on every
        // branch.
        FlagRegistry.allFlags
        // toInt keeps only the low 32 bits of the long.
        SdkInfoHolder.supplier.get().longValue().toInt()
      }
      5 -> {
        FlagRegistry.allFlags
        SdkInfoHolder.supplier.get().currentValue()
      }
      else -> {
        FlagRegistry.allFlags
        FeatureFlags.supplier.get().flagValue()
      }
    }
  }

  /** Creates a ContactRecord for the source's URI and attaches [value] to it. */
  fun createEntry(source: SourceRecord, value: Any?): ContactRecord {
    // payload is set after construction, not passed to the constructor.
    return ContactRecord(source.uri.toString(), source.detail, source.extra, null, null).apply { payload = value }
  }

  /** Creates a StringValue from the source's URI. */
  fun createUriPayload(source: SourceRecord, value: Any?): StringValue {
    // The value argument is ignored.
    return StringValue(source.uri.toString())
  }
}
