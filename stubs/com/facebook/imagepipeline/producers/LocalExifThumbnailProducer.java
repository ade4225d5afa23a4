// Stand-in for Fresco's LocalExifThumbnailProducer (the constructor only).
package com.facebook.imagepipeline.producers;

import android.content.ContentResolver;
import java.util.concurrent.Executor;

public class LocalExifThumbnailProducer {
    public LocalExifThumbnailProducer(Executor executor, Object pooledByteBufferFactory, ContentResolver contentResolver) {}
}
