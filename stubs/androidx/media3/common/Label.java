// Stand-in for media3-common's Label (fromBundle only).
package androidx.media3.common;

import android.os.Bundle;

public final class Label {
    public static Label fromBundle(Bundle bundle) { return null; }
}
