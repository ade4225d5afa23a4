/*
 * Defers one of two camera callback calls to run later, with the receiver and argument captured
 * when built. Type 0 passes a capture callback container and a capture session. Any other type
 * passes a request listener and request metadata.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

import androidx.camera.camera2.adapter.CameraUseCaseAdapter;
import androidx.camera.camera2.impl.CameraCallbackMap;
import androidx.camera.camera2.impl.ComboRequestListener;
import androidx.camera.camera2.pipe.Request;
import androidx.camera.camera2.pipe.RequestMetadata;

public final class CameraCallbackRunnable implements Runnable {
	public final int type;
	public final Object target;
	public final Object argument;

	public CameraCallbackRunnable(int i, Object obj, Object obj2) {
		this.type = i;
		this.target = obj;
		this.argument = obj2;
	}

	@Override
	public final void run() {
		switch (this.type) {
			case 0:
				CameraCallbackMap.n((CameraUseCaseAdapter.CaptureCallbackContainer) this.target, (CameraCaptureSession) this.argument);
				return;
			default:
				ComboRequestListener.h((Request.Listener) this.target, (RequestMetadata) this.argument);
		}
	}
}
