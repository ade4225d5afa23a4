// Stand-in for CameraX's CameraDeviceSurfaceManager (the type and its Provider).
package androidx.camera.core.impl;

import android.content.Context;
import androidx.camera.core.InitializationException;
import java.util.Set;

public interface CameraDeviceSurfaceManager {
    interface Provider {
        CameraDeviceSurfaceManager newInstance(Context context, Object obj, Set set) throws InitializationException;
    }
}
