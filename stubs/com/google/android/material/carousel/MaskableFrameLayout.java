// Stand-in for Material's MaskableFrameLayout (Google Maven only): the renamed lambda bodies a and b.
package com.google.android.material.carousel;

import com.google.android.material.shape.CornerSize;

public class MaskableFrameLayout {
    public static CornerSize a(CornerSize cornerSize) { return cornerSize; }

    public static void b(MaskableFrameLayout layout, android.graphics.Canvas canvas) {}
}
