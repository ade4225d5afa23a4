package unnamed

/** Given the count of operations built so far, whether the next one may yield. */
interface OperationPredicate : (Int) -> Boolean

/** Lets a batch yield after every [yieldEvery] operations. */
class BuilderInputs(private val yieldEvery: Int) : OperationPredicate {
    override fun invoke(count: Int): Boolean = count > 0 && count % yieldEvery == 0
}
