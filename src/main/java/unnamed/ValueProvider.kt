package unnamed

/** A [Job] that also provides a value of type [T]. */
@SubclassOptInRequired
interface DeferredValue<T> : Job {
    val owner: SelectClause

    val value: T

    suspend fun loadValue(): T
}
