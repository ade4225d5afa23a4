/*
 * Unrelated static helpers. The most involved one, closeResource, picks a close action by the
 * object's runtime type and rethrows any failure unchecked through sneakyThrow.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.text.PrecomputedText;

import androidx.camera.camera2.pipe.FrameCapture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

public final class MiscUtils {
    public static final StringBuilder buildString(String prefix, int first, int second, String separator, String suffix) {
        // Example: ("(", 3, 4, ", ", ")") yields "(3, 4)".
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(suffix);
    }

    public static final void invokeWithSum(int first, int second, Function1 function) {
        // The int sum wraps on overflow, e.g. Integer.MAX_VALUE plus 1 passes Integer.MIN_VALUE.
        function.invoke(Integer.valueOf(first + second));
    }

    public static final void closeResource(FrameCapture frameCapture) {
        try {
            // AutoCloseable is checked first, so a type that is both AutoCloseable and an executor
            // is closed rather than shut down.
            boolean isAutoCloseable = frameCapture instanceof AutoCloseable;
            if (isAutoCloseable) {
                ((AutoCloseable) frameCapture).close();
            } else if (frameCapture instanceof ExecutorService) {
                ExecutorService executorService = (ExecutorService) frameCapture;
                // The common pool is skipped and never shut down here.
                if (executorService != ForkJoinPool.commonPool()) {
                    boolean isTerminated = executorService.isTerminated();
                    if (!isTerminated) {
                        executorService.shutdown();
                        int i = 0;
                        // Waits in one-day steps until termination. The first interrupt switches
                        // to shutdownNow, and later interrupts only cause another wait.
                        while (!isTerminated) {
                            try {
                                isTerminated = executorService.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (i == 0) {
                                    executorService.shutdownNow();
                                    i = 1;
                                }
                            }
                        }
                        if (i != 0) {
                            // Restores the interrupt flag after waiting, so callers still see the
                            // interrupt.
                            Thread.currentThread().interrupt();
                        }
                    }
                }
            } else if (frameCapture instanceof TypedArray) {
                ((TypedArray) frameCapture).recycle();
            } else if (frameCapture instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) frameCapture).release();
            } else if ((Object) frameCapture instanceof MediaDrm) {
                ((MediaDrm) (Object) frameCapture).release();
            } else {
                // Unsupported types are rejected, and the exception passes through the catch below
                // unchanged.
                throw new IllegalArgumentException();
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword here only marks this path as ending, so
            // checked exceptions from close pass through without being wrapped.
            throw sneakyThrow(thrown);
        }
    }

    public static final boolean isPrecomputedText(Object obj) {
        if (obj instanceof PrecomputedText) {
            return true;
        }
        return false;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast a no-op, so the original throwable escapes without being
        // declared.
        throw (T) thrown;
    }
}
