// Stand-in for Material Components' TextInputLayout: the LengthCounter type and the renamed static bodies a and c.
package com.google.android.material.textfield;

import android.text.Editable;

public class TextInputLayout {
    public interface LengthCounter {
        int countLength(Editable text);
    }

    public static void a(TextInputLayout layout) {}

    public static int c(Editable text) { return text == null ? 0 : text.length(); }
}
