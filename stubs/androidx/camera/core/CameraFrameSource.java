// Stand-in for the camera device behind CameraX's ImageAnalysis: turns a picture into YUV_420_888 frames (the
// luminance plane computed from the picture's pixels, chroma planes flat grey) and hands them to an analyzer.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

public final class CameraFrameSource {
    private final int rotationDegrees;

    public CameraFrameSource(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
    }

    /** Hands one frame made from the picture to the analyzer; returns the frame so a caller can see it closed. */
    public Frame deliver(ImageAnalysis.Analyzer analyzer, Bitmap picture) {
        Frame frame = new Frame(picture, rotationDegrees);
        analyzer.analyze(frame);
        return frame;
    }

    public static final class Frame implements ImageProxy {
        private final Bitmap picture;
        private final YuvImage image;
        private final int rotationDegrees;
        private boolean closed;

        Frame(Bitmap picture, int rotationDegrees) {
            this.picture = picture;
            this.image = new YuvImage(picture);
            this.rotationDegrees = rotationDegrees;
        }

        public boolean isClosed() {
            return closed;
        }

        @Override
        public Image getImage() {
            return closed ? null : image;
        }

        @Override
        public ImageInfo getImageInfo() {
            return () -> rotationDegrees;
        }

        @Override
        public Bitmap toBitmap() {
            return picture.copy(Bitmap.Config.ARGB_8888, true);
        }

        @Override
        public void close() {
            closed = true;
            image.close();
        }
    }

    static final class YuvImage extends Image {
        private final int width;
        private final int height;
        private final Plane[] planes;

        YuvImage(Bitmap picture) {
            width = picture.getWidth();
            height = picture.getHeight();
            int[] argb = new int[width * height];
            picture.getPixels(argb, 0, width, 0, 0, width, height);
            byte[] y = new byte[width * height];
            for (int i = 0; i < argb.length; i++) {
                int c = argb[i];
                y[i] = (byte) ((66 * Color.red(c) + 129 * Color.green(c) + 25 * Color.blue(c) + 128 >> 8) + 16);
            }
            byte[] chroma = new byte[((width + 1) / 2) * ((height + 1) / 2)];
            java.util.Arrays.fill(chroma, (byte) 128);
            planes = new Plane[] {new YuvPlane(y, width), new YuvPlane(chroma, (width + 1) / 2),
                    new YuvPlane(chroma.clone(), (width + 1) / 2)};
        }

        @Override public int getFormat() { return ImageFormat.YUV_420_888; }
        @Override public int getWidth() { return width; }
        @Override public int getHeight() { return height; }
        /**
         * Every frame reports timestamp 0, whereas a camera Image's getTimestamp gives its capture
         * time, so these frames cannot be ordered by time.
         */
        @Override public long getTimestamp() { return 0; }
        @Override public int getTransform() { return 0; }
        @Override public int getScalingMode() { return 0; }
        @Override public Plane[] getPlanes() { return planes; }
        /**
         * Does nothing, unlike Image.close on a real image, after which plane access throws; here
         * planes stay readable after the frame is closed.
         */
        @Override public void close() {}
    }

    static final class YuvPlane extends Image.Plane {
        private final byte[] data;
        private final int rowStride;

        YuvPlane(byte[] data, int rowStride) {
            this.data = data;
            this.rowStride = rowStride;
        }

        @Override public int getRowStride() { return rowStride; }
        @Override public int getPixelStride() { return 1; }
        @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(data).asReadOnlyBuffer(); }
    }
}
