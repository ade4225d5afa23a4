/*
 * Defers loading until invoke; each invoke calls load again.
 */
package unnamed

class LazyValueSupplier2(
    val outer: RetrieveTask,
) : Function0<LoadResult> {
    override fun invoke(): LoadResult = outer.imageLoader.load(outer.requestData)
}
