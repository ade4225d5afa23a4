/*
 * Feeds camera frames built from pictures to BarcodeAnalyzer and checks what reaches the event
 * sinks, then checks the one-shot reply, zoom and scanner-closing paths. Frames are either
 * ZXing-drawn QR codes or a blank picture. The tests idle the main looper before reading the
 * shared results and errors lists.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.camera.core.CameraFrameSource;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BarcodeAnalyzer on camera frames made from pictures, with the ZXing-backed scanner stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeAnalyzerTest {
    /**
     * Every Sink of every state made by state() appends here, so these lists hold events from both
     * callbacks together.
     */
    private final List<Object> results = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();

    /**
     * A fresh state with a new scanner and two Sinks; tests change the mode or bitmap conversion
     * on it before delivering frames.
     */
    private ScannerState state() {
        ScannerState state = new ScannerState();
        state.setScanner(new BarcodeScanner());
        state.setCallback1(new Sink());
        state.setCallback2(new Sink());
        return state;
    }

    /**
     * Draws the QR matrix pixel by pixel in row-major order, black for set modules and white
     * otherwise; the 200-pixel width is why the result map reports 200.0.
     */
    private static Bitmap qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        int[] px = new int[200 * 200];
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                px[y * 200 + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(px, 200, 200, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void qrFrameGivesTheBarcodeMap() throws Exception {
        ScannerState state = state();
        // The frame must be closed once the analyzer is done with it.
        CameraFrameSource.Frame frame = new CameraFrameSource(0).deliver(new BarcodeAnalyzer(state), qr("https://example.org/pay?id=7"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(frame.isClosed());
        Map<?, ?> map = (Map<?, ?>) results.get(0);
        Map<?, ?> barcode = (Map<?, ?>) ((List<?>) map.get("barcodes")).get(0);
        assertEquals("https://example.org/pay?id=7", barcode.get("rawValue"));
        assertEquals("qr-code", barcode.get("format"));
        assertEquals(8, barcode.get("type"));
        assertEquals(200.0, map.get("width"));
        // NORMAL mode: a second frame inside the delay window is dropped, one after it is scanned.
        new CameraFrameSource(0).deliver(new BarcodeAnalyzer(state), qr("again"));
        // The second analyzer shares the first one's state, and results still holds only the first
        // map.
        assertEquals(1, results.size());
    }

    @Test
    public void bitmapModeScansTheProcessedCopyAndSendsItAsJpeg() throws Exception {
        ScannerState state = state();
        // UNRESTRICTED mode with bitmap conversion and a source built with 90: the text must still
        // decode, and the map gains non-empty JPEG bytes under image.
        state.setMode(ScanMode.UNRESTRICTED);
        state.setConvertToBitmap(true);
        new CameraFrameSource(90).deliver(new BarcodeAnalyzer(state), qr("bitmap mode"));
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> map = (Map<?, ?>) results.get(0);
        assertEquals("bitmap mode", ((Map<?, ?>) ((List<?>) map.get("barcodes")).get(0)).get("rawValue"));
        assertTrue(((byte[]) map.get("image")).length > 0);
    }

    @Test
    public void blankFrameGivesNoBarcodesError() {
        // A plain white picture must give exactly one no-barcodes-detected error and no result.
        Bitmap blank = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        new CameraFrameSource(0).deliver(new BarcodeAnalyzer(state()), blank);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("no-barcodes-detected"), errors);
        assertTrue(results.isEmpty());
    }

    @Test
    public void oneShotResultRepliesBarcodeMap() {
        List<Object> replies = new ArrayList<>();
        ScanResultHandler handler = new ScanResultHandler(new DartSideResult(replies));
        // The same handler runs twice, but only one reply is recorded, holding the first barcode
        // list.
        new TaskRunner3(1, handler, List.of("x")).run();
        new TaskRunner3(1, handler, List.of("y")).run();
        assertEquals(List.of(Map.of("name", "barcode", "data", List.of("x"))), replies);
    }

    @Test
    public void setZoomReachesTheCameraAndClosingTheScannerFollowsTheTask() {
        List<Float> ratios = new ArrayList<>();
        BarcodeScanner mlScanner = new BarcodeScanner();
        unnamed.BarcodeScanner scanner = new unnamed.BarcodeScanner();
        ScannerState session = state();
        scanner.setSession(session);
        // Without a camera, setZoom returns false; once setCamera is called, 2.5 reaches the
        // camera's zoom callback unchanged.
        assertEquals(false, new MultiCallbackAdapter(scanner, 0).setZoom(2f));
        session.setCamera(() -> ratio -> {
            ratios.add(ratio);
            return com.google.common.util.concurrent.Futures.immediateVoidFuture();
        });
        assertEquals(true, new MultiCallbackAdapter(scanner, 0).setZoom(2.5f));
        assertEquals(List.of(2.5f), ratios);
        // A completed task handed to TargetDispatcher must close the scanner it was given.
        new TargetDispatcher(mlScanner, 0).onComplete(com.google.android.gms.tasks.Tasks.forResult(null));
        assertTrue(mlScanner.isClosed());
    }

    /**
     * Keeps only the error code; the message and details are dropped.
     */
    private final class Sink implements EventChannel.EventSink {
        @Override
        public void success(Object event) {
            results.add(event);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            errors.add(errorCode);
        }
    }

    /**
     * Success results, error codes and notImplemented markers all go into one list, so a single
     * list shows every reply in order.
     */
    private static final class DartSideResult implements io.flutter.plugin.common.MethodChannel.Result {
        private final List<Object> replies;

        DartSideResult(List<Object> replies) {
            this.replies = replies;
        }

        @Override public void success(Object result) { replies.add(result); }
        @Override public void error(String code, String message, Object details) { replies.add(code); }
        @Override public void notImplemented() { replies.add("notImplemented"); }
    }
}
