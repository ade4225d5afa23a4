package unnamed

import android.view.Surface
import androidx.camera.core.SurfaceRequest
import androidx.core.util.Consumer

/** Releases the Flutter surface once CameraX is done with it. */
class SurfaceReleaseListener(val surface: Surface) : Consumer<SurfaceRequest.Result> {
    override fun accept(result: SurfaceRequest.Result) {
        surface.release()
    }
}
