// Stand-in for CameraX camera2-pipe's ComboRequestListener: the renamed lambda bodies f and h.
package androidx.camera.camera2.impl;

import androidx.camera.camera2.pipe.Request;
import androidx.camera.camera2.pipe.RequestMetadata;

public class ComboRequestListener {
    public static void f(Request.Listener listener, RequestMetadata metadata) {}

    public static void h(Request.Listener listener, RequestMetadata metadata) {}
}
