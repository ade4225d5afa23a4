// Stand-in for CameraX's LiveDataObservable: the renamed lambda bodies e and g.
package androidx.camera.core.impl;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class LiveDataObservable {
    public static void e(LiveDataObservable observable) {}

    public static void g(LiveDataObservable observable, CallbackToFutureAdapter.Completer completer) {}
}
