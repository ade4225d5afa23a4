// Stand-in for Material's CanvasCompat (Google Maven only): the canvas operation type.
package com.google.android.material.canvas;

import android.graphics.Canvas;

public class CanvasCompat {
    public interface CanvasOperation {
        void run(Canvas canvas);
    }
}
