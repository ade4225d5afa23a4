package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** Holds the method result of a one-shot scan until TaskRunner3 (kind 1) answers it with the barcodes. */
public final class ScanResultHandler {
    public MethodChannel.Result pendingResult;

    public ScanResultHandler(MethodChannel.Result pendingResult) {
        this.pendingResult = pendingResult;
    }
}
