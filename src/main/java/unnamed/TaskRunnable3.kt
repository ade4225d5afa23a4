/*
 * Packs several unrelated deferred calls into one Runnable: kind selects the target, and first and
 * second are cast to that call's argument types when run. Any kind outside 0 to 5 takes the last
 * branch.
 */
package unnamed

import android.content.Intent
import android.graphics.Bitmap

import androidx.camera.camera2.impl.ComboRequestListener
import androidx.camera.camera2.pipe.Request
import androidx.camera.camera2.pipe.RequestMetadata
import androidx.camera.core.imagecapture.TakePictureRequest
import androidx.window.layout.WindowLayoutInfo
import androidx.window.layout.adapter.sidecar.SidecarWindowBackend

import com.appsflyer.internal.AFj1rSDK
import com.huawei.hms.flutter.push.backgroundmessaging.BackgroundMessagingService

import java.io.InputStream
import java.util.concurrent.CountDownLatch

import org.apache.tika.parser.external.ExternalParser

internal class TaskRunnable3(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Runnable {
    /**
     * A mismatch between kind and the argument types only shows up here, as a ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> BackgroundMessagingService.a(first as Intent, second as CountDownLatch)
            1 -> ComboRequestListener.f(first as Request.Listener, second as RequestMetadata)
            2 -> ExternalParser.b(first as Process, second as InputStream)
            // Kind 3 ignores first; it lowers the current thread to background priority,
            // tolerating failure, then runs second, and the lowered priority stays on the thread
            // afterwards.
            3 -> {
                val runnable = second as Runnable
                try {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND)
                } catch (ignored: Throwable) {
                    /* continue */
                }
                runnable.run()
            }
            4 -> SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(
                first as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper,
                second as WindowLayoutInfo?
            )

            5 -> TakePictureRequest.d(first as TakePictureRequest, second as Bitmap)
            else -> AFj1rSDK.c(first as AFj1rSDK, second as Runnable)
        }
    }
}
