package unnamed

import android.graphics.Bitmap
import androidx.camera.core.Camera
import com.google.mlkit.vision.barcode.BarcodeScanner
import io.flutter.plugin.common.EventChannel

/** The barcode scanner's state that BarcodeAnalyzer reads and writes for each frame. */
class ScannerState {
    var mode: ScanMode = ScanMode.NORMAL
    // Set while a NORMAL-mode frame is in its delay window.
    var scanned = false
    var delayMillis: Long = 250
    var convertToBitmap = false
    var compressionQuality = 100
    var scanner: BarcodeScanner? = null
    // Receives the result maps.
    var callback1: EventChannel.EventSink? = null
    // Receives the scan errors.
    var callback2: EventChannel.EventSink? = null
    // The bound camera, null until the camera has started.
    var camera: Camera? = null
}

/** Returns a new ARGB_8888 copy of the frame, which the analyzer scans and sends; the caller recycles the original. */
fun processBitmap(bitmap: Bitmap): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
