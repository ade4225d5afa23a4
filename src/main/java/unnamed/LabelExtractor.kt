/*
 * For kind 0, turns any string into the placeholder "?"; for any other kind, returns the label of
 * an `EmailEntry`.
 */
package unnamed

internal class LabelExtractor internal constructor(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0
            -> return run {
            val i = p0 as String
            "?"
        }

            else
            -> return run {
            val i = p0 as EmailEntry
            i.label
        }
        }
    }
}
