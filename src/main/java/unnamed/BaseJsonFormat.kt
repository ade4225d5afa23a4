package unnamed

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy as PolymorphicSerializerProvider
import kotlinx.serialization.modules.SerializersModule

public abstract class BaseJsonFormat(
  configuration: JsonConfig,
  serializersModule: SerializersModule
) {
  public val configuration: JsonConfig = configuration
  public val serializersModule: SerializersModule = serializersModule
  public val cache: ReusableBuffer = ReusableBuffer()

  /**
   * Format instance with the given configuration and serializers module.
   */
  public class Default(configuration: JsonConfig, serializersModule: SerializersModule) :
    BaseJsonFormat(configuration, serializersModule)

  /**
   * Serializes the [value] into a JSON string using [serializer].
   */
  public fun <T> encodeToString(serializer: PolymorphicSerializerProvider<in T>, value: T): String {
    val string = PooledCharWriter()
    // Reuse a buffer from the shared pool, or allocate a new one.
    val pool = CharArrayPool
    // Take the newest pooled array under the pool lock and remove its size from the running total;
    // release() adds it back.
    val pooled: CharArray? = synchronized(pool) {
      val array = pool.arrays.removeLastOrNull()
      if (array != null) {
        pool.charsTotal -= array.size
      }
      array
    }
    // A fresh 128-char array is used when the pool is empty.
    string.chars = pooled ?: CharArray(128)
    try {
      JsonEncoder2.encode(this, string, serializer, value)
      return string.toString()
    } finally {
      // The array goes back to the pool even when encoding throws.
      string.release()
    }
  }

  /**
   * Deserializes the given [string] using [deserializer].
   * Fails if anything other than the end of input follows the decoded value.
   */
  public fun <T> decodeFromString(deserializer: DeserializationStrategy<T>, string: String): T {
    val readerFactory = JsonReaderFactory.create(this, string)
    val input = StreamingDecoder(this, WriteMode.OBJ, readerFactory, deserializer.descriptor, null)
    val result = input.decodeSerializableValue(deserializer)
    // Any token other than 10 after the value counts as trailing input. The message shows the
    // character just before the reader position.
    if (readerFactory.nextToken().toInt() != 10) {
      readerFactory.fail(
        "Expected EOF after parsing, but had ${readerFactory.source[readerFactory.position - 1]} instead"
      )
    }
    return result
  }

  public companion object {
    /** Default instance with a default configuration and an empty serializers module. */
    public val DEFAULT: Default = Default(JsonConfig(), SerializersModules.EMPTY)
  }
}
