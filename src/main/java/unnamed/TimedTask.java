/*
 * Base class for work run against a ClientHolder. run skips the task when the holder is shut down;
 * otherwise it calls execute, and if that throws, it reports the Exception to the holder and calls
 * onSkipped. Construction records both wall-clock and elapsed time.
 */
package unnamed;

import android.os.RemoteException;
import android.os.SystemClock;

import java.util.Objects;

public abstract class TimedTask implements Runnable {
    public final ClientHolder owner;
    public final long creationTimeMillis;
    public final long creationElapsedTime;
    public final boolean notifyOnError;

    public TimedTask(ClientHolder clientHolder, boolean notifyOnError) {
        Objects.requireNonNull(clientHolder);
        this.owner = clientHolder;
        this.creationTimeMillis = System.currentTimeMillis();
        this.creationElapsedTime = SystemClock.elapsedRealtime();
        this.notifyOnError = notifyOnError;
    }

    public abstract void execute() throws RemoteException;

    /**
     * Runs whenever execute did not complete, either because of shutdown or an exception; it does
     * nothing unless overridden.
     */
    public void onSkipped() {
    }

    @Override
    public final void run() {
        ClientHolder clientHolder = this.owner;
        if (clientHolder.isShutdown) {
            onSkipped();
            return;
        }
        try {
            execute();
        } catch (Exception e) {
            // notifyOnError from construction goes in the third argument, and the second is always
            // false.
            clientHolder.reportError(e, false, this.notifyOnError);
            onSkipped();
        }
    }
}
