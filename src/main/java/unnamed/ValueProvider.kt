package unnamed

/** A [Job] that also provides a value of type [T]. */
@SubclassOptInRequired
internal interface ValueProvider<T> : Job {
    val owner: SelectClause

    val value: T

    suspend fun loadValue(): T
}
