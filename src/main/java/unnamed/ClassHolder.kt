/*
 * Wraps a runtime class as a ReflectedClass and defines the constant NONE as 0.
 */
package unnamed

class ClassHolder(runtimeClass: Class<*>) : ReflectedClass(runtimeClass) {
    companion object {
        @JvmField
        val NONE = 0
    }
}
