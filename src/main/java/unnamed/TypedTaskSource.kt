/*
 * Declares a hasher subtype with a shared kind 14 instance.
 */
package unnamed

class TypedTaskSource(kind: Int) : AbstractHasher(kind) {

    // Shared instance for kind 14.
    companion object {
        @JvmField
        val typeFourteen: TypedTaskSource = TypedTaskSource(14)
    }
}
