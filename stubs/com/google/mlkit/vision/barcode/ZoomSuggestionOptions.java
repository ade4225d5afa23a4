// Stand-in for ML Kit's ZoomSuggestionOptions: the zoom callback the scanner calls.
package com.google.mlkit.vision.barcode;

public class ZoomSuggestionOptions {
    public interface ZoomCallback {
        boolean setZoom(float zoomRatio);
    }
}
