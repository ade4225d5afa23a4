/*
 * Static helpers read the right inset from Insets, give BT2020_PQ as the default named color
 * space, and cast an object to ContentCaptureSession. As a continuation, then casts its input to
 * the remote-config result type and returns TaskHelper.forResult(null); as a supplier, get always
 * throws IllegalStateException.
 */
package unnamed;

import android.graphics.ColorSpace;
import android.graphics.Insets;
import android.view.contentcapture.ContentCaptureSession;

import com.google.android.gms.tasks.Task;

public final class AndroidCompatHelper implements ValueSupplier, TaskContinuation {
    public static int getRightInset(Insets insets) {
        return insets.right;
    }

    public static ColorSpace.Named defaultColorSpace() {
        return ColorSpace.Named.BT2020_PQ;
    }

    public static ContentCaptureSession asContentCaptureSession(Object obj) {
        return (ContentCaptureSession) obj;
    }

    @Override
    public Task then(Object obj) {
        // A wrong input type ends in ClassCastException here, before any task is made.
        com.google.firebase.remoteconfig.internal.c.a result = (com.google.firebase.remoteconfig.internal.c.a) obj;
        return TaskHelper.forResult(null);
    }

    @Override
    public Object get() {
        throw new IllegalStateException();
    }
}
