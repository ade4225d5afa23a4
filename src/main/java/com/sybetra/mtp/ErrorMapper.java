/*
 * Turns a CmsDErrorCode and a server message into an SdkError that carries the request id and card
 * id, and formats the same inputs as a single log line.
 */
package com.sybetra.mtp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

class ErrorMapper {

    @NonNull
    public static MeaError toMeaError(@Nullable CmsDErrorCode cmsdErrorCode, @Nullable String errorMessage,
                                      @Nullable String requestId, @Nullable String cardId) {
        // Without a code, the result is SdkError 501, and the message is kept.
        if (cmsdErrorCode == null) {
            return new SdkError(501, errorMessage).setRemoteResponseId(requestId).setCardId(cardId);
        }

        switch (cmsdErrorCode) {
            case COMMAND_CANCELED:
                // The comparison ignores case; any other message leaves the switch through break
                // and reaches the generic mapping below.
                if ("Another request is already in process".equalsIgnoreCase(errorMessage)) {
                    return new SdkError(209).setRemoteResponseId(requestId).setCardId(cardId);
                }
                break;
            case PROCESSING:
                if ("Wallet pin is not set".equalsIgnoreCase(errorMessage)) {
                    return new SdkError(911).setRemoteResponseId(requestId).setCardId(cardId);
                }
                break;
        }

        // Default path: the code's own getMeaErrorCode plus the message; for example,
        // COMMAND_CANCELED with any other message ends here.
        return new SdkError(cmsdErrorCode.getMeaErrorCode(), errorMessage).setRemoteResponseId(requestId).setCardId(cardId);
    }

    public static String formatErrorLog(@Nullable CmsDErrorCode cmsDErrorCode, @Nullable String errorMessage,
                                        @Nullable Exception ex) {
        // A null exception prints as the word null, just as a null code or message prints through
        // string concatenation.
        String exception = ex != null ? ex.toString() : "null";
        return "errorCode = " + cmsDErrorCode + ", errorMessage = " + errorMessage + ", exception = " + exception;
    }
}
