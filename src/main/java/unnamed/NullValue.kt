package unnamed

object NullValue: NullBase()  {

    /**
     * Content is the literal text null, not a Kotlin null.
     */
    override val content: String = "null"

    fun serializer(): ValueSerializer<NullValue> = NullValueSerializer

}
