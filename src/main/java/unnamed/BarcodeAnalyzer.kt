/*
 * Feeds each CameraX analysis frame to the scanner held in a shared ScannerState. The decoded
 * barcodes go back as a map through state.callback1, and errors go through state.callback2. In
 * NORMAL mode the state's scanned flag throttles the work. The flag is set when a frame is
 * accepted, later frames are closed without processing, and a main-looper post clears it after
 * delayMillis. When convertToBitmap is set, the frame first passes through processBitmap, and that
 * bitmap is also returned as JPEG bytes.
 */
package unnamed

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.io.ByteArrayOutputStream

class BarcodeAnalyzer(val state: ScannerState) : ImageAnalysis.Analyzer {
    override fun analyze(imageProxy: ImageProxy) {
        // Everything below runs only when the proxy wraps a media image.
        imageProxy.image?.let { mediaImage ->
            if (state.mode == ScanMode.NORMAL && state.scanned) {
                imageProxy.close()
                return
            }
            if (state.mode == ScanMode.NORMAL) {
                // The flag is set before the asynchronous detection starts, so frames that arrive
                // in the meantime are caught by the check above.
                state.scanned = true
            }

            // Stays null on the media-image path, which leaves the "image" entry of the result map
            // null.
            var imageBitmap: Bitmap? = null
            val inputImage = if (state.convertToBitmap) {
                val bitmap = imageProxy.toBitmap()
                imageBitmap = processBitmap(bitmap)
                // The raw conversion is recycled here; only imageBitmap is read after this point.
                bitmap.recycle()
                // Both branches pass the frame's rotationDegrees, so the detector reads the image
                // in its upright orientation.
                InputImage.fromBitmap(imageBitmap!!, imageProxy.imageInfo.rotationDegrees)
            } else {
                InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
            }
            // The proxy is closed in the success or failure listener, not here, because detection
            // finishes asynchronously and the media image must stay open until then.
            state.scanner?.process(inputImage)
                ?.addOnSuccessListener { barcodes ->
                    val barcodeMap = mapOf<String, Any?>(
                        "barcodes" to barcodes.map {
                            // One map per barcode. A null rawValue or displayValue becomes "",
                            // while cornerPoints stays null when the detector gives none.
                            mapOf(
                                "type" to it.valueType,
                                "rawType" to it.format,
                                "rawValue" to (it.rawValue ?: ""),
                                "displayValue" to (it.displayValue ?: ""),
                                "format" to when (it.format) {
                                    // Numeric format codes become hyphenated names, and any format
                                    // not listed here becomes "unknown".
                                    Barcode.FORMAT_CODE_128 -> "code-128"
                                    Barcode.FORMAT_CODE_39 -> "code-39"
                                    Barcode.FORMAT_CODE_93 -> "code-93"
                                    Barcode.FORMAT_CODABAR -> "codabar"
                                    Barcode.FORMAT_DATA_MATRIX -> "data-matrix"
                                    Barcode.FORMAT_EAN_13 -> "ean-13"
                                    Barcode.FORMAT_EAN_8 -> "ean-8"
                                    Barcode.FORMAT_ITF -> "itf"
                                    Barcode.FORMAT_QR_CODE -> "qr-code"
                                    Barcode.FORMAT_UPC_A -> "upc-a"
                                    Barcode.FORMAT_UPC_E -> "upc-e"
                                    Barcode.FORMAT_PDF417 -> "pdf-417"
                                    Barcode.FORMAT_AZTEC -> "aztec"
                                    else -> "unknown"
                                },
                                "cornerPoints" to it.cornerPoints?.map { offset ->
                                    mapOf(
                                        "x" to offset.x.toDouble(),
                                        "y" to offset.y.toDouble()
                                    )
                                },
                            )
                        },
                        "width" to inputImage.width.toDouble(),
                        "height" to inputImage.height.toDouble(),
                        "image" to imageBitmap?.let { bitmap ->
                            val byteArrayOutputStream = ByteArrayOutputStream()
                            // JPEG quality comes from state.compressionQuality, which
                            // Bitmap.compress takes in the range 0 to 100.
                            bitmap.compress(
                                Bitmap.CompressFormat.JPEG,
                                state.compressionQuality,
                                byteArrayOutputStream
                            )
                            byteArrayOutputStream.toByteArray()
                        }
                    )
                    // A successful run that finds zero barcodes still reports through callback1,
                    // with an empty list.
                    state.callback1?.success(barcodeMap)
                    imageProxy.close()
                }
                ?.addOnFailureListener { e ->
                    state.callback2?.error("no-barcodes-detected", "Empty barcodes.", null)
                    // Every failure is reported with the same fixed code and message whatever the
                    // exception, and the frame is released so analysis can go on.
                    imageProxy.close()
                }

            // The reset is scheduled right after detection starts, not when it completes, so the
            // pause counts from when the frame was accepted. For example, with delayMillis 1000
            // the flag clears about one second after this frame, even if detection is still
            // running.
            if (state.mode == ScanMode.NORMAL) {
                Handler(Looper.getMainLooper()).postDelayed({
                    state.scanned = false
                }, state.delayMillis)
            }
        }
    }
}
