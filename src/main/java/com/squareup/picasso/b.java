/*
 * Claims requests whose URI has the file scheme and a first path segment of android_asset. It
 * opens the remaining path through the context's AssetManager and reports the stream as coming
 * from DISK. The asset manager is fetched on the first load and reused for later loads.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;

import unnamed.InputStreamSource;

/** Loads images from the application's assets through file:///android_asset/ URIs. */
public final class b extends s {
    public final Context a;
    public AssetManager c_3;
    public final Object b = new Object();

    public b(Context context) {
        this.a = context;
    }

    @Override public final boolean b(q data) {
        Uri uri = data.a;
        return ("file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty()
                && "android_asset".equals(uri.getPathSegments().get(0)));
    }

    @Override public final s.a e(q data, int networkPolicy) throws IOException {
        // Double-checked locking on b means getAssets runs at most once, even when several threads
        // load their first asset at the same time.
        if (c_3 == null) {
            synchronized (b) {
                if (c_3 == null) {
                    c_3 = a.getAssets();
                }
            }
        }

        // strip the leading "file:///android_asset/"
        String path = data.a.toString().substring(22);
        return new s.a(InputStreamSource.source(c_3.open(path)), Picasso.c.DISK);
    }
}
