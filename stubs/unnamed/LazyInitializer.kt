// Stand-in for the R8-merged lambda that builds PolymorphicSerializer's descriptor.
package unnamed

class LazyInitializer(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = throw UnsupportedOperationException("stand-in")
}
