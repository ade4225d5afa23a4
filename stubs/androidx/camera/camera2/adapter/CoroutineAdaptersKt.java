// Stand-in for CameraX camera2-pipe's CoroutineAdapters.kt: the renamed completer lambda body g.
package androidx.camera.camera2.adapter;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class CoroutineAdaptersKt {
    public static Object g(CallbackToFutureAdapter.Completer completer, Throwable throwable) { return null; }
}
