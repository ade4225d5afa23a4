/*
 * Runnable that holds a kind code together with a target and an argument, and performs one of
 * three deferred actions chosen by that code when run. Kinds 0 and 1 pass the pair to static
 * camera helpers. Every other kind treats the target as an activity and opens the system contact
 * picker.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.camera.camera2.adapter.CameraStateAdapter;
import androidx.camera.core.CameraState;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.core.util.Consumer;

public final class DeferredActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public DeferredActionRunnable(final int kind, final Object target, final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The casts depend on kind, so a target or argument that does not match it throws
        // ClassCastException when run.
        switch (this.kind) {
            case 0:
                CameraStateAdapter.a((Consumer) this.target, (CameraState) this.argument);
                return;
            case 1:
                ImageAnalysis.a((SafeCloseImageReaderProxy) this.target, (SafeCloseImageReaderProxy) this.argument);
                return;
            default:
                Activity activity = (Activity) this.target;
                ContactPickRequest request = (ContactPickRequest) this.argument;
                Intent intent = new Intent("android.intent.action.PICK");
                intent.setType("vnd.android.cursor.dir/contact");
                // The picked contact is delivered to the activity's result callback under this
                // request code.
                activity.startActivityForResult(intent, request.requestCode);
                return;
        }
    }
}
