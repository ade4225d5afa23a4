/*
 * Runs posted WorkerTask runnables one by one on a background HandlerThread named "Sqflite",
 * created at the given priority. start must come before post. After quit, the handler is null and
 * post throws NullPointerException until start is called again.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public final class HandlerThreadRunner implements WorkerPool  {
    public HandlerThread handlerThread;
    public final int threadPriority;
    public Handler handler;

    @Override
    public final void post(WorkerTask f) {
        handler.post(f.runnable);
    }

    @Override
    public final void quit() {
        // The null check makes a repeated quit do nothing.
        if (this.handlerThread != null) {
            this.handlerThread.quit();
            this.handlerThread = null;
            this.handler = null;
        }
    }

    @Override
    public final void start() {
        this.handlerThread = new HandlerThread("Sqflite", this.threadPriority);
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
    }

    public HandlerThreadRunner(int i) {this.threadPriority = i;}
}
