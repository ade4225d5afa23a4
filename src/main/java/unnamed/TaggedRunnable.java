/*
 * Runs one deferred call chosen by kind, using two stored arguments. Kind 0 passes a
 * CameraRepository and a CameraInternal to CameraRepository.a; any other kind passes an AFi1aSDK
 * and a Context to AFi1aSDK.a.
 */
package unnamed;

import android.content.Context;

import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.CameraRepository;

import com.appsflyer.internal.AFi1aSDK;

public final class TaggedRunnable implements Runnable {
    public final int kind;
    /**
     * run casts first and second according to kind, so their types must match it.
     */
    public final Object first;
    public final Object second;

    public TaggedRunnable(int kindIndex, Object firstArg, Object secondArg) {
        this.kind = kindIndex;
        this.first = firstArg;
        this.second = secondArg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                CameraRepository repository = (CameraRepository) this.first;
                CameraInternal camera = (CameraInternal) this.second;
                CameraRepository.a(repository, camera);
                return;
            default:
                AFi1aSDK installer = (AFi1aSDK) this.first;
                Context context = (Context) this.second;
                AFi1aSDK.a(installer, context);
                return;
        }
    }
}
