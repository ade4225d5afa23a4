/*
 * Receives the token platform's result for starting card digitization and answers a Flutter method
 * call with it. onFailure turns a few known error codes into readable reasons, reports the error
 * through MainActivity.reportError, logs it, and replies with the code as the error string.
 * onSuccess looks up the card from the eligibility receipt value and replies with card details
 * built by MeaPlatformHelper. When the card, its payment network or the lookup fails, it sends an
 * error reply instead, and most of those paths are reported as well.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import com.sybetra.mtp.MeaCard;
import com.sybetra.mtp.MeaCheckedException;
import com.sybetra.mtp.MeaEligibilityReceipt;
import com.sybetra.mtp.MeaError;
import com.sybetra.mtp.MeaInitializeDigitizationListener;
import com.sybetra.mtp.MeaTokenPlatform;

import io.flutter.plugin.common.MethodChannel;

import za.co.elrora.spot.qa.MainActivity;

public final class DigitizationCallback implements MeaInitializeDigitizationListener {
    public final MethodChannel.Result result;

    public DigitizationCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void onFailure(@NonNull MeaError o) {
        MeaError throwable = (MeaError) o;
        // reason stays empty for codes not listed below, so the report message then ends right
        // after the dash.
        String reason = "";
        switch (throwable.getCode()) {
            case 209:
                reason = "Another request already in progress ";
                break;
            case 505:
                reason = "Incorrect input data ";
                break;
            case 604:
                reason = "Card not eligible ";
                break;
            case 1004:
                reason = "Card marked for deletion ";
                break;
            case 1013:
                reason = "Card already digitized ";
                break;
            case 1016:
                reason = "Card deactivated ";
                break;
        }

        ErrorReport errorReport = new ErrorReport(throwable);
        errorReport.message = "Failed initialize digitization - " + reason;
        errorReport.code = throwable.getCode();
        errorReport.source = "MEA_PLATFORM_METHODS";

        MainActivity.reportError(errorReport);

        // The reason is extended only after the report has been built, so only the log line gets
        // the code and the platform message. For example, code 604 logs "Card not eligible 604: "
        // followed by the message.
        reason += throwable.getCode() + ": " + throwable.getMessage();

        Log.d("SYBETRA", "~~~~~~~~~~~~~~~~~~~~~~~~~~");
        Log.d("SYBETRA", reason);
        Log.d("SYBETRA", "~~~~~~~~~~~~~~~~~~~~~~~~~~");

        // The numeric code becomes the Flutter error code string, and no details object is sent.
        result.error(String.valueOf(throwable.getCode()), throwable.getMessage(), null);
    }

    @Override
    public final void onSuccess(@NonNull MeaEligibilityReceipt receipt, String str, boolean z) {
        MethodChannel.Result result = this.result;
        MeaCheckedException meaCheckedException;
        try {
            // A MeaCheckedException thrown by this lookup skips to the outer catch and its generic
            // error reply.
            MeaCard cardByEligibilityReceipt = MeaTokenPlatform.getCardByEligibilityReceipt(receipt.getValue());
            // A null card gets a reported error reply without returning here; the non-null check
            // below is then false and the method ends at the plain return.
            if (cardByEligibilityReceipt == null) {
                ErrorReport errorReport = new ErrorReport(new Throwable("Card is null"));
                errorReport.message = "Failed to digitize card";
                errorReport.source = "MEA_PLATFORM_METHODS";
                MainActivity.reportError(errorReport);
                result.error("", "Failed to digitize card. Card is null.", "");
            }
            if (cardByEligibilityReceipt != null) {
                if (cardByEligibilityReceipt.getPaymentNetwork() == null) {
                    ErrorReport errorReport = new ErrorReport(new Throwable("Payment network is null"));
                    errorReport.message = "Failed to digitize card";
                    errorReport.source = "MEA_PLATFORM_METHODS";

                    MainActivity.reportError(errorReport);
                    result.error("", "Failed to digitize card. Payment network is null.", "");
                    return;
                }
                try {
                    // getValidForMinutes is passed along so that the built details carry the
                    // receipt's validity period.
                    result.success(MeaPlatformHelper.buildCardDetails(cardByEligibilityReceipt, receipt.getValidForMinutes()));
                    return;
                } catch (MeaCheckedException e) {
                    meaCheckedException = e;
                    result.error(String.valueOf(meaCheckedException.getErrorCode()), meaCheckedException.getMessage(), null);
                    return;
                }
            }
            return;
        } catch (MeaCheckedException e2) {
            meaCheckedException = e2;
        }
        // Reached only when the lookup or the payment-network read throws; the report keeps the
        // exception's code and the reply carries a generic message.
        ErrorReport errorReport = new ErrorReport(meaCheckedException);
        errorReport.message = "Failed to complete digitization";
        errorReport.code = meaCheckedException.getErrorCode();
        errorReport.source = "MEA_PLATFORM_METHODS";
        MainActivity.reportError(errorReport);
        result.error(String.valueOf(meaCheckedException.getErrorCode()), "Failed to digitize card.", "");
    }
}
