/*
 * Turns a WspResponse that carries errors into one SdkError. mapError logs every error with its
 * mapped code, then builds the SdkError from the first error's category and code and adds the
 * response id. A response flagged with errors but holding an empty array gives a bare 508, and a
 * response without errors gives null. toErrorCode holds the single table from category and code to
 * SDK codes, with 508 as the fallback.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class WspErrorMapper {
    private static final String TAG = "dc";

    public WspErrorMapper() {
    }

    private String describeError(WspError wspError) {
        StringBuilder description = new StringBuilder();
        // A null error gives an empty description.
        if (wspError != null) {
            WspErrorCategory category = wspError.getCategory();
            WspErrorCode code = wspError.getCode();
            String errorDescription = wspError.getDescription();
            WspErrorEmitters emitter = wspError.getEmitter();
            description.append("Category: ").append(category).append(" Code: ").append(code).append(" Description: ").append(errorDescription).append(" Emitter: ").append(emitter);
        }
        return description.toString();
    }

    @Nullable
    public SdkError mapError(WspResponse wspResponse) {
        // The response must be non-null, and when it reports errors getErrors must return an
        // array, because its length is read directly.
        boolean hasErrors = wspResponse.hasErrors();
        SdkError sdkError = null;

        if (hasErrors) {
            WspError[] errors = wspResponse.getErrors();
            if (errors.length > 0) {
                logErrors(errors);

                // Only the first error decides the code and text; the rest are only logged.
                WspError wspError = errors[0];
                int errorCode = toErrorCode(wspError);
                String description = "Description: " + wspError.getDescription() + ", Code: " + wspError.getCode();

                sdkError = new SdkError(errorCode, description)
                        .setRemoteResponseId(wspResponse.getResponseId());
            }

            if (sdkError == null) {
                sdkError = new SdkError(508);
            }
        }

        return sdkError;
    }

    private void logErrors(WspError[] errors) {
        for (WspError wspError : errors) {

            int errorCode = toErrorCode(wspError);
            MtpLogger.logWithCode(TAG, errorCode, describeError(wspError));
        }
    }

    private int toErrorCode(WspError wspError) {
        WspErrorCategory category = wspError.getCategory();
        // A missing category or code gives 508 before any switch, which also keeps the nested
        // switches from throwing on null.
        if (category == null || wspError.getCode() == null) {
            return 508;
        }

        switch (category) {
            // Every authentication error gives 610, whatever its code.
            case AUTHENTICATION:
                return 610;
            case DIGITIZATION:
                switch (wspError.getCode()) {
                    case UNSUPPORTED:
                        return 604;
                    case EXCEEDED:
                        return 1007;
                    case VELOCITY_CHECK_REACHED:
                        return 615;
                    default:
                        return 508;
                }

            case VALIDATION:
                switch (wspError.getCode()) {
                    case MISSING_FIELD:
                    case INVALID_FIELD_VALUE:
                    case INVALID_OBJECT:
                        return 505;
                    case APP_UNREGISTERED:
                        return 114;
                    case SDK_DEPRECATED:
                        return 113;
                    case CARD_DATA:
                        return 601;
                    case EXPIRED:
                        // EXPIRED gives 613 only when the description equals "eligibilityReceipt"
                        // exactly; any other description gives 601, as CARD_DATA does.
                        if ("eligibilityReceipt".equals(wspError.getDescription())) {
                            return 613;
                        } else {
                            return 601;
                        }
                    default:
                        return 508;
                }

            case WORKFLOW:
                switch (wspError.getCode()) {
                    // The same code can map differently by category: DUPLICATE_REQUEST gives 209
                    // here but 504 under REGISTRATION.
                    case DUPLICATE_REQUEST:
                        return 209;
                    case BAD_REQUEST:
                        return 602;
                    case INVALID_OPERATION:
                        return 612;
                    default:
                        return 508;
                }

            case CRYPTOGRAPHY:
                switch (wspError.getCode()) {
                    // OPERATION_FAILED shares 602 with BAD_REQUEST under WORKFLOW.
                    case OPERATION_FAILED:
                        return 602;
                    case KEYS_MISSING:
                        return 614;
                    default:
                        return 508;
                }

            case REGISTRATION:
                switch (wspError.getCode()) {
                    // UNSUPPORTED gives 603 here, 604 under DIGITIZATION and 508 under INTERNAL.
                    case UNSUPPORTED:
                        return 603;
                    case DUPLICATE_REQUEST:
                        return 504;
                    default:
                        return 508;
                }

            case INTERNAL:
                // Every internal error code ends at 508; the listed cases change nothing.
                switch (wspError.getCode()) {
                    case UNSUPPORTED:
                    case INVALID_OPERATION:
                    default:
                        return 508;
                }

            default:
                return 508;
        }
    }
}
