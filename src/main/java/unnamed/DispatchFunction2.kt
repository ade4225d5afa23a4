/*
 * One-argument function whose branch is chosen by functionId, with target and argument cast per
 * branch.
 */
package unnamed

import androidx.camera.camera2.impl.TorchControl
import androidx.sqlite.SQLiteConnection
import androidx.work.impl.model.WorkTagDao_Impl

/**
 * Runs one of several functions, selected by [functionId].
 */
class DispatchFunction2(
  @JvmField val target: Any?,
  @JvmField val functionId: Int
) : Function1<Any?, Any?> {
  override fun invoke(p1: Any?): Any? {
    return when (functionId) {
      // Writes "(this Map)" for a key or value that is the map itself, so a self-containing map
      // does not print itself forever. For example, key "a" with the map as value gives "a=(this
      // Map)".
      0 -> {
        val map = target as AbstractMap<*, *>
        val entry = p1 as Map.Entry<*, *>
        "${if (entry.key === map) "(this Map)" else entry.key}=${if (entry.value === map) "(this Map)" else entry.value}"
      }
      1 -> TorchControl.a(target as TorchControl, p1 as Throwable)
      else -> WorkTagDao_Impl.d(target as String, p1 as SQLiteConnection)
    }
  }
}
