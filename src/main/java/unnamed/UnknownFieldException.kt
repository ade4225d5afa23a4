/*
 * Serialization exception whose message names the unknown field index it is given.
 */
package unnamed

import kotlinx.serialization.SerializationException as ProtoException

@PublishedApi
internal class UnknownFieldException(fieldNumber: Int) : ProtoException("An unknown field for index $fieldNumber")
