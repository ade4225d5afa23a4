package unnamed;

import androidx.activity.FullyDrawnReporter;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.video.Recorder;
import androidx.work.WorkerKt;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * kind selects the action, and target must have that action's type. Any kind outside 0 to 2 treats
 * target as an AtomicBoolean.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void run() {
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
}
