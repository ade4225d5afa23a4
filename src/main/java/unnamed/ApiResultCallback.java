/*
 * Abstract base for a call run against an ApiClient and tagged with a feature id; its outcome
 * comes back as a Status, an exception or a tracked result.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

public abstract class ApiResultCallback {
    public final int featureId;

    public ApiResultCallback(int featureId) {
        this.featureId = featureId;
    }

    /**
     * Builds a Status with the fixed code 19 and a message made of the exception's simple class
     * name, a colon and its localized message.
     */
    public static Status statusFromRemoteException(RemoteException exception) {
        return new Status(19, exception.getClass().getSimpleName() + ": " + exception.getLocalizedMessage(), null);
    }

    public abstract void onStatus(@NonNull Status status);

    public abstract void onException(@NonNull Exception exception);

    public abstract void onResult(@NonNull ResultTracker result, boolean success);

    public abstract void runOnClient(ApiClient client) throws DeadObjectException;
}
