/*
 * Adapters that give other code small, typed access to library and platform values. It acts as a
 * text-field length counter, reads the bottom inset, returns the linear sRGB named color space,
 * casts to ContentInfo and tests for a file-system Path.
 */
package unnamed;

import android.graphics.ColorSpace;
import android.graphics.Insets;
import android.text.Editable;
import android.view.ContentInfo;

import com.google.android.material.textfield.TextInputLayout;

import java.nio.file.Path;

public final class CompatUtils implements TextInputLayout.LengthCounter {

  @Override
  public int countLength(Editable text) {
    // The count comes straight from the TextInputLayout helper, with no extra handling here.
    return TextInputLayout.c(text);
  }

  public static int getBottomInset(final Insets insets) {
    return insets.bottom;
  }

  public static ColorSpace.Named linearSrgb() {
    return ColorSpace.Named.LINEAR_SRGB;
  }

  public static ContentInfo asContentInfo(final Object contentInfo) {
    // An object of any other type throws ClassCastException, and null passes through as null.
    return (ContentInfo) contentInfo;
  }

  public static boolean isPath(Object file) {
    return file instanceof Path;
  }
}
