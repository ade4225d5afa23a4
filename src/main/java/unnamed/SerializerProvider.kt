/*
 * Supplies a KSerializer from the serializers of the type arguments. ConstantProvider ignores them
 * and returns one fixed serializer, while FunctionProvider passes them to its function.
 */
package unnamed

import kotlinx.serialization.KSerializer

internal sealed class SerializerProvider {
  abstract fun createSerializer(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>

  class ConstantProvider(private val serializer: KSerializer<*>) : SerializerProvider() {
    override fun createSerializer(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> =
      serializer

    // Two constant providers are equal when they wrap equal serializers, whereas FunctionProvider
    // keeps reference equality.
    override fun equals(other: Any?): Boolean = other is ConstantProvider && other.serializer == serializer

    override fun hashCode(): Int = serializer.hashCode()
  }

  class FunctionProvider(val provider: (typeArgumentsSerializers: List<KSerializer<*>>) -> KSerializer<*>) : SerializerProvider() {
    override fun createSerializer(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = provider(typeArgumentsSerializers)
  }
}
