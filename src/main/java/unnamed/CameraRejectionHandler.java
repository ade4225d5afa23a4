/*
 * Forwards every task rejected by a thread pool, together with that pool, to a static
 * CameraExecutor method.
 */
package unnamed;

import androidx.camera.core.CameraExecutor;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class CameraRejectionHandler implements RejectedExecutionHandler {
    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        CameraExecutor.b(runnable, executor);
    }
}
