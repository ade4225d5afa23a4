/*
 * Wraps `PropertyMetadata.Companion.fromJson` as a function reference, so calling `invoke` with a
 * JSON map runs `fromJson` on the bound companion receiver.
 */
package unnamed

import kotlin.jvm.internal.FunctionReferenceImpl

internal class PropertyMetadataFromJsonReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Map<String, Any?>, Any?> {
    override fun invoke(p1: Map<String, Any?>): Any? {
        return (receiver as PropertyMetadata.Companion).fromJson(p1)
    }
}
