/*
 * Runs one of three fixed actions on the stored target, chosen by kind: 0 calls
 * BufferedAudioStream.f on it, 1 calls Preview.notifyReset, and any other value calls
 * TakePictureManagerImpl.issueNextRequest.
 */
package unnamed;

import androidx.camera.core.Preview;
import androidx.camera.core.imagecapture.TakePictureManagerImpl;
import androidx.camera.video.internal.audio.BufferedAudioStream;

public final class DispatchRunnable3 implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchRunnable3(Object obj, int kind) {
        super();
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object obj = this.target;
        // The target is cast to the type its case expects, so a kind paired with a target of
        // another type throws ClassCastException when run.
        switch(kind) {
            case 0: {
                BufferedAudioStream.f((BufferedAudioStream)obj);
                break;
            }
            case 1: {
                ((Preview)obj).notifyReset();
                break;
            }
            default: {
                ((TakePictureManagerImpl)obj).issueNextRequest();
            }
        }
    }
}
