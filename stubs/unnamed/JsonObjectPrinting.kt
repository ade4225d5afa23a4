// Stand-in for kotlinx-serialization-json's element type and its key printing (JsonElement,
// printQuoted) under the shortened names that a merged lambda class uses, and a scope type that it
// casts to.
package unnamed

abstract class PropertyValue

interface ReceiverScope

/** Appends [key] as a quoted JSON string. */
fun StringBuilder.appendKey(key: String) {
    append('"')
    for (c in key) {
        when {
            c == '"' || c == '\\' -> append('\\').append(c)
            c == '\n' -> append("\\n")
            c == '\r' -> append("\\r")
            c == '\t' -> append("\\t")
            c < ' ' -> append("\\u").append(String.format("%04x", c.code))
            else -> append(c)
        }
    }
    append('"')
}
