/*
 * Serialization exception with a message-only constructor and one that ignores its int.
 */
package unnamed

import kotlinx.serialization.SerializationException as ProtoException

open class SerializationFailure : ProtoException {
    constructor(message: String) : super(message)
    constructor(s: String, unused: Int) : super(s)
}
