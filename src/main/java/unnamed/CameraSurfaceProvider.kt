/*
 * Links a CameraX preview to a Flutter texture by sizing the Flutter surface producer to each
 * request's resolution and handing its surface to CameraX.
 */
package unnamed

import androidx.camera.core.Preview
import androidx.camera.core.SurfaceRequest
import io.flutter.view.TextureRegistry
import java.util.concurrent.Executors

class CameraSurfaceProvider(cameraHandler: CameraHandler, val surfaceProducer: TextureRegistry.SurfaceProducer) :
    Preview.SurfaceProvider {

    /**
     * One thread shared by every request; CameraX runs each SurfaceReleaseListener on it when it
     * finishes with a surface.
     */
    private val surfaceExecutor = Executors.newSingleThreadExecutor()

    // Handle camera preview surface
    override fun onSurfaceRequested(request: SurfaceRequest) {
        // Get Flutter surface
        val callback = SurfaceRequestCallback(request)
        surfaceProducer.setCallback(callback)
        surfaceProducer.setSize(
            request.resolution.width, request.resolution.height
        )
        val surface = surfaceProducer.surface
        // Provide Flutter surface to CameraX.
        request.provideSurface(
            surface, surfaceExecutor, SurfaceReleaseListener(surface)
        )
    }
}
