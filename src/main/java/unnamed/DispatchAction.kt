/*
 * Chooses one of three calls on target by kind.
 */
package unnamed

import androidx.camera.camera2.adapter.SessionConfigAdapter
import androidx.camera.camera2.impl.ZoomControl

class DispatchAction(private val target: Any, private val kind: Int) : () -> Any? {
    /**
     * Kinds other than 0 and 1 fall to the ZoomControl branch; a mismatched target throws
     * ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (target as ValueIterator<*>).next().toString()
        1 -> SessionConfigAdapter.d(target as SessionConfigAdapter)
        else -> ZoomControl.b(target as ZoomControl)
    }
}
