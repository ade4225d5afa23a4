// Stand-in for Material's CornerSize (Google Maven only): only the type.
package com.google.android.material.shape;

public interface CornerSize {
}
