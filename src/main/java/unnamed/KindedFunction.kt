/*
 * Applies one of several unrelated conversions to a single untyped argument. The conversion is
 * chosen by the integer given at construction. A wrong argument type throws ClassCastException.
 */
package unnamed

import androidx.work.impl.constraints.WorkConstraintsTracker
import androidx.work.impl.constraints.controllers.ConstraintController

class KindedFunction(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kind 0 returns the metadata's JSON map.
        0 -> (p1 as PropertyMetadata).run { this.toJsonMap() }
        1 -> (p1 as ContactNote).run {
                            // Kind 1 turns a note into a mutable map with a "note" entry.
                            val json = mutableMapOf<String, Any?>("note" to note)
                            val toJson: (PropertyMetadata) -> Any? = { it.toJsonMap() }
                            // "metadata" is only written when present
                            metadata?.let { json["metadata"] = toJson(it) }
                            json
                        }
        // Kind 2 ignores the Long and returns "?" for every value. A non-Long argument still fails
        // the cast.
        2 -> (p1 as Long).run { "?" }
        // Kind 3 adds five named elements in this order. Each is wrapped in a DeferredDescriptor
        // built from a lambda that returns the matching descriptor object.
        3 -> (p1 as SerialDescriptorBuilder).run {
                            element("JsonPrimitive", DeferredDescriptor { JsonPrimitiveDescriptor })
                            element("JsonNull", DeferredDescriptor { JsonNullDescriptor })
                            element("JsonLiteral", DeferredDescriptor { JsonLiteralDescriptor })
                            element("JsonObject", DeferredDescriptor { JsonObjectDescriptor })
                            element("JsonArray", DeferredDescriptor { JsonArrayDescriptor })
                        }
        else -> WorkConstraintsTracker.a(p1 as ConstraintController)
    }
}
