// Stand-in for media3's Util: the renamed lambda body b.
package androidx.media3.common.util;

import com.google.common.util.concurrent.ListenableFuture;

import unnamed.FutureTarget;

public final class Util {
    public static void b(FutureTarget target, ListenableFuture future) {}
}
