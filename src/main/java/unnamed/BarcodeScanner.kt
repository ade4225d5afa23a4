package unnamed

/** The barcode plugin's scanner: its session is the state of the running scan, null before start. */
class BarcodeScanner {
    var session: ScannerState? = null
}

/** The camera's owner that the preview surface provider is made for: the scanner itself. */
typealias CameraHandler = BarcodeScanner
