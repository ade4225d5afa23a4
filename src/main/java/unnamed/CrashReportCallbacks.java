/*
 * Collects small unrelated callbacks: static helpers for an inset's left edge, a fixed CIE XYZ
 * color space and debug logging of a growing buffer; a Function that wraps a DynamicRange in a new
 * DefaultSurfaceProcessor; a task continuation that reports whether a crash report was enqueued;
 * and a failure listener that does nothing.
 */
package unnamed;

import android.graphics.ColorSpace;
import android.graphics.Insets;
import android.util.Log;

import androidx.arch.core.util.Function;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.processing.DefaultSurfaceProcessor;

import com.google.android.gms.tasks.Task;

import java.io.File;

public final class CrashReportCallbacks implements Function, Continuation2, FailureListener {
    public static int insetLeft(Insets insets) {
        return insets.left;
    }

    public static ColorSpace.Named defaultColorSpace() {
        return ColorSpace.Named.CIE_XYZ;
    }

    public static void appendAndLog(StringBuilder sb, String text, String tag) {
        sb.append(text);
        // The whole buffer is logged after each append, so calls that reuse one builder log all
        // earlier text again.
        Log.d(tag, sb.toString());
    }

    @Override // androidx.arch.core.util.Function
    public Object apply(Object obj) {
        return new DefaultSurfaceProcessor((DynamicRange) obj);
    }

    @Override
    public Object then(Task task) {
        if (task.isSuccessful()) {
            ReportResult result = (ReportResult) task.getResult();
            CrashLogger logger = CrashLogger.DEFAULT;
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + result.getReportId());
            File file = result.getReportFile();
            // A failed delete only logs a warning, and the continuation still returns true because
            // the report was enqueued.
            if (file.delete()) {
                logger.debug("Deleted report file: " + file.getPath());
            } else {
                logger.warn("Crashlytics could not delete report file: " + file.getPath(), null);
            }
            return true;
        }
        // On failure the task's exception is logged with the warning and the result is false.
        Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
        return false;
    }

    @Override
    public void onFailure(Exception exc) {
    }
}
