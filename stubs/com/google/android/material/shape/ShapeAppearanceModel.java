// Stand-in for Material's ShapeAppearanceModel (Google Maven only): the corner-size operator type.
package com.google.android.material.shape;

public class ShapeAppearanceModel {
    public interface CornerSizeUnaryOperator {
        CornerSize apply(CornerSize cornerSize);
    }
}
