// Stand-in for ML Kit's barcode scanner (a native model): decodes the input image's luminance with ZXing. A frame
// with no barcode in it fails the task, which the analyzer reports as "no-barcodes-detected".
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.MultiFormatReader;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BarcodeScanner implements Closeable {
    private boolean closed;

    public Task<List<Barcode>> process(InputImage image) {
        if (closed) {
            return Tasks.forException(new IllegalStateException("This detector is already closed!"));
        }
        // The image's rotation is ignored here, unlike ML Kit, which applies it. Decoding also
        // runs at once on the caller's thread. A frame with no barcode fails the task, where ML
        // Kit succeeds with an empty list.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.getLuminance(), image.getWidth(),
                image.getHeight(), 0, 0, image.getWidth(), image.getHeight(), false);
        try {
            Result[] results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(
                    new BinaryBitmap(new HybridBinarizer(source)), Map.of(DecodeHintType.TRY_HARDER, Boolean.TRUE));
            List<Barcode> barcodes = new ArrayList<>();
            for (Result result : results) {
                barcodes.add(new Barcode(result));
            }
            return Tasks.forResult(barcodes);
        } catch (ReaderException e) {
            return Tasks.forException(e);
        }
    }

    public boolean isClosed() {
        return closed;
    }

    @Override
    public void close() {
        closed = true;
    }
}
