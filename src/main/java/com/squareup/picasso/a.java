/*
 * Holds what one image load needs: the Picasso instance, the request q, a resource id and a tag.
 * The target view is returned by d as T, or null if none was given or it has been collected.
 * Subclasses report a decoded bitmap through b and a failure through c.
 */
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/** An image request whose target view is held through a weak reference. */
public abstract class a<T> {
    public final Picasso a;
    public final q b;
    public final a_2 c;
    public final int d;
    public final String e;
    public final a f;

    public boolean g;
    public boolean h;

    public a(Picasso picasso, ImageView view, q request, int resourceId, String tag) {
        this.a = picasso;
        this.b = request;
        // The view is wrapped in a_2 registered on picasso.h. Once the view is collected, the
        // reference can be polled from that queue, and its field a leads back to this request.
        this.c = view == null ? null : new a_2<>(this, view, picasso.h);
        this.d = resourceId;
        this.e = tag;
        this.f = this;
    }

    public void a() {
        h = true;
    }

    public abstract void b(Bitmap result, Picasso.c from);

    public abstract void c(Exception e);

    @SuppressWarnings("unchecked")
    public T d() {
        return c == null ? null : (T) c.get();
    }

    public static final class a_2<M> extends WeakReference<M> {
        public final a a;

        public a_2(a action, M referent, ReferenceQueue<? super M> q) {
            super(referent, q);
            this.a = action;
        }
    }
}
