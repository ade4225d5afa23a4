/*
 * Singleton whose content is the text null, serialized by NullValueSerializer.
 */
package unnamed

import kotlinx.serialization.KSerializer as ValueSerializer

object NullValue: NullBase()  {

    override val content: String = "null"

    fun serializer(): ValueSerializer<NullValue> = NullValueSerializer

}
