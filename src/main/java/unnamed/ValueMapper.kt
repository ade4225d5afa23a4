/*
 * Maps by kind: 0 gives an Item's metadata name, 1 a PropertyMetadata label, anything else indents
 * a string.
 */
package unnamed

class ValueMapper(@JvmField val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 ->
                (value as Item).metadata?.getName()
            1 -> {
                val metadata: PropertyMetadata = value as PropertyMetadata
                metadata.label()
            }
            else -> {
                val input = value as String
                // Non-blank input gains four spaces ("ab" becomes "    ab"); blank input shorter
                // than four becomes four spaces.
                if (input.isBlank()) {
                    if (input.length < 4) "    " else input
                } else {
                    "    $input"
                }
            }
        }
    }
}
