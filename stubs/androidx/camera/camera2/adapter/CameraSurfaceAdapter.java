// Stand-in for CameraX camera2-pipe's CameraSurfaceAdapter (the constructor only).
package androidx.camera.camera2.adapter;

import android.content.Context;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;
import java.util.Set;

public class CameraSurfaceAdapter implements CameraDeviceSurfaceManager {
    public CameraSurfaceAdapter(Context context, Object obj, Set set) {}
}
