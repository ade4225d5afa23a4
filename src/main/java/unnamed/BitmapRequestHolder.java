/*
 * Mutable holder that ties a fixed c6 owner to a Bitmap resource, an untyped item list and a
 * title.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class BitmapRequestHolder {
    public zt<Bitmap> bitmapResource;
    public ArrayList pendingItems;
    public String title;
    public final c6 owner;

    public BitmapRequestHolder(c6 owner) {
        this.owner = owner;
    }
}
