package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableFutureKt;

import io.flutter.plugins.firebase.installations.firebase_app_installations.FirebaseInstallationsPlugin;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Kind 0 calls the installations plugin with a String value and a Function1. Any other kind calls
 * ListenableFutureKt.a with an AtomicBoolean, a Completer and a Function0. Arguments that don't
 * match the kind throw ClassCastException when run.
 */
public final class DispatchRunnable implements Runnable {
    public final Function callback;
    public final int kind;
    public final Object value;
    public final Object target;

    public DispatchRunnable(Object callbackInvoker, Object onSuccess, Function obj, int i) {
        this.kind = i;
        this.target = callbackInvoker;
        this.value = onSuccess;
        this.callback = obj;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                FirebaseInstallationsPlugin.d((FirebaseInstallationsPlugin) this.target, (String) this.value, (Function1) this.callback);
                break;
            default:
                ListenableFutureKt.a((AtomicBoolean) this.target, (CallbackToFutureAdapter.Completer) this.value, (Function0) this.callback);
                break;
        }
    }
}
