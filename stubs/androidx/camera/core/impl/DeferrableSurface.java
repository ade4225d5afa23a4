// Stand-in for CameraX's DeferrableSurface: the renamed completer body b.
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class DeferrableSurface {
    public static Object b(DeferrableSurface surface, CallbackToFutureAdapter.Completer completer) { return null; }
}
