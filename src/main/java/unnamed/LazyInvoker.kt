/*
 * Defers one of five calls on a stored argument until invoked, with kind picking the call; kind 0
 * yields an iterator over an array, and any kind above 3 takes the last branch.
 */
package unnamed

import android.content.Context
import androidx.camera.camera2.adapter.PhysicalCameraInfoAdapter
import androidx.camera.camera2.adapter.SessionConfigAdapter
import androidx.camera.core.CameraX
import androidx.camera.core.featuregroup.GroupableFeature

internal class LazyInvoker(private val arg: Any?, private val kind: Int) : () -> Any? {

  override fun invoke(): Any? {
    return when (kind) {
      0 -> (arg as Array<*>).iterator()
      1 -> CameraX.b(arg as Context)
      2 -> GroupableFeature.a(arg as GroupableFeature)
      3 -> PhysicalCameraInfoAdapter.b(arg as PhysicalCameraInfoAdapter)
      else -> SessionConfigAdapter.c(arg as SessionConfigAdapter)
    }
  }
}
