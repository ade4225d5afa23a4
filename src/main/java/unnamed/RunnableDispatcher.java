/*
 * Runnable that runs one of five actions on a single target, chosen by tag. The constructor takes
 * the target first and the tag second, and the target's type must match the tag or the cast fails.
 */
package unnamed;

import androidx.camera.camera2.pipe.config.ThreadConfigModule;
import androidx.camera.video.internal.encoder.EncoderCallback;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.Fragment;

import io.flutter.plugin.platform.PlatformViewsController;

import java.util.ArrayList;

public final class RunnableDispatcher implements Runnable {
    public final int tag;
    public final Object target;

    public RunnableDispatcher(final Object target, final int tag) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 0:
                ContentLoadingProgressBar.a((ContentLoadingProgressBar) target);
                return;
            case 1:
                ((EncoderCallback) target).onEncodeStart();
                return;
            case 2:
                Fragment.a((Fragment) target);
                return;
            case 3:
                PlatformViewsController.b((PlatformViewsController) target);
                return;
            // Tag 4 and any unlisted tag end up here, so the target must be an ArrayList.
            default:
                ThreadConfigModule.d((ArrayList) target);
                return;
        }
    }
}
