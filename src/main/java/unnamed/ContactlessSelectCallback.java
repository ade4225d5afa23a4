/*
 * Bridges one asynchronous card-selection outcome from the token platform back to a pending
 * Flutter method-channel call. The listener keeps that call's reply from construction and answers
 * it from whichever callback the platform invokes, so each pending call needs its own instance.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.sybetra.mtp.MeaCard;
import com.sybetra.mtp.MeaCardListener;
import com.sybetra.mtp.MeaError;

import io.flutter.plugin.common.MethodChannel;

import za.co.elrora.spot.qa.MainActivity;

/**
 * Answers doContactlessPayment once the card is selected: true on success; on failure the error is reported and answered with its code.
 */
public final class ContactlessSelectCallback implements MeaCardListener {
    public final MethodChannel.Result result;

    public ContactlessSelectCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onSuccess(@NonNull MeaCard meaCard) {
        result.success(Boolean.TRUE);
    }

    @Override
    public void onFailure(@NonNull MeaError meaError) {
        // The failure is reported to MainActivity before the reply, so it is recorded even if the
        // Dart side ignores the error. The numeric code is then sent as the string error code, for
        // example 5 as "5", with no details.
        ErrorReport errorReport = new ErrorReport(meaError);
        errorReport.message = "Failed to select card for contactless payment";
        errorReport.code = meaError.getCode();
        errorReport.source = "MEA_PLATFORM_METHODS";
        MainActivity.reportError(errorReport);
        result.error(String.valueOf(meaError.getCode()), meaError.getMessage(), null);
    }
}
