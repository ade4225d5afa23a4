// Stand-in for Flutter's io.flutter.view.TextureRegistry (the Flutter engine can't be had here): the surface
// producer members the tree calls.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {
    interface SurfaceProducer {
        void setCallback(Callback callback);

        void setSize(int width, int height);

        Surface getSurface();

        interface Callback {
        }
    }
}
