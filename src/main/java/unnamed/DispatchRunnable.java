/*
 * Bundles an action and its operands into a Runnable so the work can be queued and run later; the
 * constructor used fixes group, and run dispatches first on group and then on kind. Group 1 either
 * forwards a surface request or answers a variants request from a FlagManager, serving the cached
 * variants at once or fetching first. Group 2 passes a target, a value and a callback to one of
 * two static helpers.
 */
package unnamed;

import androidx.activity.FullyDrawnReporter;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.video.Recorder;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.ListenableFutureKt;
import androidx.work.WorkerKt;

import io.flutter.plugins.firebase.installations.firebase_app_installations.FirebaseInstallationsPlugin;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * kind selects the action, and target must have that action's type. Any kind outside 0 to 2 treats
 * target as an AtomicBoolean.
 * The three-argument form (type, target, argument) and the four-argument form (target, value,
 * callback, kind) are two more groups of actions, told apart by group.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final Function callback;
    /**
     * Set only by the constructors: 0 for the two-argument form, 1 for the three-argument form and
     * 2 for the four-argument form. It is checked before kind because the same kind values mean
     * different actions in each group.
     */
    public final int group;

    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
        this.argument = null;
        this.callback = null;
        this.group = 0;
    }

    public DispatchRunnable(int type, Object target, Object argument) {
        this.kind = type;
        this.target = target;
        this.argument = argument;
        this.callback = null;
        this.group = 1;
    }

    public DispatchRunnable(Object callbackInvoker, Object onSuccess, Function obj, int i) {
        this.kind = i;
        this.target = callbackInvoker;
        this.argument = onSuccess;
        this.callback = obj;
        this.group = 2;
    }

    @Override
    public final void run() {
        if (group == 1) {
            runWithArgument();
            return;
        }
        if (group == 2) {
            runWithCallback();
            return;
        }
        switch (kind) {
            case 0:
                FullyDrawnReporter.a((FullyDrawnReporter) target);
                return;
            case 1:
                LiveDataObservable.e((LiveDataObservable) target);
                return;
            case 2:
                ((Recorder) target).tryServicePendingRecording();
                return;
            default:
                WorkerKt.b((AtomicBoolean) target);
                return;
        }
    }

    private void runWithArgument() {
        switch (this.kind) {
            case 0:
                DualSurfaceProcessor.g((DualSurfaceProcessor) this.target, (SurfaceRequest) this.argument);
                return;
            default:
                {
                    FlagManager manager = (FlagManager) this.target;
                    VariantsCallback callback = (VariantsCallback) this.argument;
                    // Variants are servable when flags are loaded and not expired, and no fetch is
                    // running unless refreshIntervalMillis is zero or less. Example: flags loaded,
                    // state InProgress and interval 0 still passes and delivers the cached set;
                    // the same state with interval 60000 falls to the fetch branch.
                    if (manager.flags != null && (!(manager.fetchState.current instanceof FetchStatus.InProgress) || manager.refreshIntervalMillis <= 0L) && !manager.isExpired()) {
                        // A completed fetch with a positive interval starts another fetch with no
                        // callback, while the current variants are still delivered straight away
                        // below.
                        if (manager.fetchState.current instanceof FetchStatus.Completed && manager.refreshIntervalMillis > 0L) {
                            manager.fetchFlags(null);
                        }
                        FlagManager.deliverVariants(callback, manager.getVariants());
                    } else {
                        LogUtil.log("MixpanelAPI.FeatureFlagManager",
                                "Flags not yet servable, attempting fetch for getAllVariants...");
                        // The callback is handed to the fetch, wrapped with the manager, so it is
                        // not answered here.
                        manager.fetchFlags(new DeferredVariantsRequest(manager, callback));
                    }
                    return;
                }
        }
    }

    private void runWithCallback() {
        switch (kind) {
            case 0:
                // Kind 0 casts argument to String and callback to Function1; any other kind casts
                // target to AtomicBoolean, argument to a Completer and callback to Function0.
                FirebaseInstallationsPlugin.d((FirebaseInstallationsPlugin) this.target, (String) this.argument, (Function1) this.callback);
                break;
            default:
                ListenableFutureKt.a((AtomicBoolean) this.target, (CallbackToFutureAdapter.Completer) this.argument, (Function0) this.callback);
                break;
        }
    }
}
