// Stand-in for kotlinx.serialization.json's JsonPrimitive.
package unnamed

abstract class NullBase {
    abstract val content: String
}
