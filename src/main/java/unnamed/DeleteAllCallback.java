/*
 * Connects the platform's completion listener for removing every card to one pending Flutter
 * reply. Success carries no data, so true is sent; a failure is reported to MainActivity under a
 * fixed message and source before the channel error reply.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.sybetra.mtp.MeaError;
import com.sybetra.mtp.MeaListener;

import io.flutter.plugin.common.MethodChannel;

import za.co.elrora.spot.qa.MainActivity;

/**
 * Answers deleteAllCards: true on success; on failure the error is reported and answered with its code.
 */
public final class DeleteAllCallback implements MeaListener {
    public final MethodChannel.Result result;

    public DeleteAllCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onSuccess() {
        result.success(Boolean.TRUE);
    }

    @Override
    public void onFailure(@NonNull MeaError meaError) {
        ErrorReport errorReport = new ErrorReport(meaError);
        errorReport.message = "Failed to delete all cards";
        errorReport.code = meaError.getCode();
        errorReport.source = "MEA_PLATFORM_METHODS";
        MainActivity.reportError(errorReport);
        // The numeric code becomes the string code Flutter errors take, and the details stay null.
        result.error(String.valueOf(meaError.getCode()), meaError.getMessage(), null);
    }
}
