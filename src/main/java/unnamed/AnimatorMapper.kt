/*
 * Kind 0 returns a fixed string; any other kind passes an Animator to AnimatorKt.a.
 */
package unnamed

import android.animation.Animator
import androidx.core.animation.AnimatorKt

class AnimatorMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Throws unless the input is a non-null String, even though the value is then
                // discarded.
                p1 as String
                "?"
            }
            else -> AnimatorKt.a(p1 as Animator)
        }
    }
}
