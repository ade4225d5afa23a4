/*
 * Gives CameraX its camera-device surface manager: each newInstance call builds a fresh
 * CameraSurfaceAdapter from the context, object and set it receives, and any
 * InitializationException from that constructor reaches the caller.
 */
package unnamed;

import android.content.Context;

import androidx.camera.camera2.adapter.CameraSurfaceAdapter;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraDeviceSurfaceManager;

import java.util.Set;

public final class CameraSurfaceManagerProvider implements CameraDeviceSurfaceManager.Provider {
    @Override // androidx.camera.core.impl.CameraDeviceSurfaceManager.Provider
    public final CameraDeviceSurfaceManager newInstance(Context context, Object obj, Set set) throws InitializationException {
        return new CameraSurfaceAdapter(context, obj, set);
    }
}
