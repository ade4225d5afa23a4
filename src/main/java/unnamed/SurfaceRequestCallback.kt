package unnamed

import androidx.camera.core.SurfaceRequest
import io.flutter.view.TextureRegistry

/** The Flutter surface producer's callback for one CameraX surface request. */
class SurfaceRequestCallback(val request: SurfaceRequest) : TextureRegistry.SurfaceProducer.Callback
