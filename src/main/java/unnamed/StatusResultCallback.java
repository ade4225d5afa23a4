package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusResultCallback extends y51.a {
    public final Object successValue;
    public final pv2 taskCompletionSource;

    public StatusResultCallback(Boolean bool, pv2 taskCompletionSource) {
        this.successValue = bool;
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void M(Status status) {
        dm.i(status, this.successValue, this.taskCompletionSource);
    }
}
