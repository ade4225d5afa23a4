/*
 * Turns the outcome of finishing a card digitization into a reply on a Flutter method call. Each
 * failure path builds an ErrorReport, sends it to MainActivity.reportError and then answers with
 * result.error, while success answers with the card details. The error code is the SDK's own code
 * on failure, MEA004 when more authentication is needed, MEA003 when making the card default fails
 * and MEA010 when building the details fails.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.sybetra.mtp.MeaCard;
import com.sybetra.mtp.MeaCheckedException;
import com.sybetra.mtp.MeaCompleteDigitizationListener;
import com.sybetra.mtp.MeaError;

import io.flutter.plugin.common.MethodChannel;

import za.co.elrora.spot.qa.MainActivity;

public final class DigitizationCallback2 implements MeaCompleteDigitizationListener {
    public final MethodChannel.Result result;
    /**
     * Unboxed in onSuccess, so it must be non-null there.
     */
    public final Boolean setDefault;

    public DigitizationCallback2(final MethodChannel.Result result, final Boolean setDefault) {
        this.result = result;
        this.setDefault = setDefault;
    }

    @Override
    public final void onFailure(@NonNull final MeaError object) {
        final MeaError error = (MeaError) object;
        final ErrorReport report = new ErrorReport(error);
        report.message = "Failed to complete digitization";
        report.code = error.getCode();
        report.source = "MEA_PLATFORM_METHODS";
        MainActivity.reportError(report);
        this.result.error(String.valueOf(error.getCode()), "Failed to complete digitization.", "");
    }

    @Override
    public final void onRequireAdditionalAuthentication(@NonNull final MeaCard card) {
        final ErrorReport report = new ErrorReport(new Throwable("Failed to complete digitization."));
        report.message = "RequireAdditionalAuthentication: " + card.getId();
        report.source = "MEA_PLATFORM_METHODS";
        MainActivity.reportError(report);
        this.result.error("MEA004", "Failed to complete digitization. " + "RequireAdditionalAuthentication: " + card.getId(), "");
    }

    @Override
    public final void onSuccess(@NonNull final MeaCard card) {

        // Card details are built before the card is made default and sent only after it, so a
        // default failure is the only reply.
        final MethodChannel.Result result = this.result;

        try {
            final Object details = MeaPlatformHelper.buildCardDetails(card, null);
            if (this.setDefault) {
                try {
                    card.setAsDefaultForContactlessPayments();
                } catch (MeaCheckedException e) {
                    final ErrorReport report = new ErrorReport(e);
                    report.message = "Failed to set card as default";
                    report.code = e.getErrorCode();
                    report.source = "MEA_PLATFORM_METHODS";
                    MainActivity.reportError(report);
                    result.error("MEA003", "Failed to set card as default ", (Object) null);
                    return;
                }
            }
            result.success(details);
        } catch (MeaCheckedException e) {
            final ErrorReport report = new ErrorReport(e);
            report.message = "Failed Parse card response";
            report.code = e.getErrorCode();
            report.source = "MEA_PLATFORM_METHODS";
            MainActivity.reportError(report);
            result.error("MEA010", "Failed Parse card response", (Object) null);
        }
    }
}
