package com.sybetra.mtp;

import androidx.annotation.Nullable;

/**
 * Callback interface for CMS-D communication events.
 */
interface CmsDCallback {

    void attach(CmsDCallback callback);

    void onAbort(@Nullable String predecessorSessionId);

    void onCancel();

    /**
     * onCodeError and onErrorCode take the same parameter types. The third argument is a request
     * session id here and a predecessor session id in onErrorCode.
     */
    void onCodeError(int httpStatusCode, CmsDErrorCode reason,
                     @Nullable String requestSessionId, @Nullable Exception e);

    void onComplete();

    void onData(@Nullable String predecessorSessionId, String rawEncodedData);

    void onError(CmsDErrorCode reason, @Nullable String requestSessionId,
                 @Nullable Exception e);

    void onErrorCode(int httpStatusCode, CmsDErrorCode errorCode,
                     @Nullable String predecessorSessionId, @Nullable Exception e);

    void onFailure(@Nullable String predecessorSessionId);

    void onFinish();

    void onFinished(@Nullable String requestSessionId);

    void onRequestError(@Nullable String predecessorSessionId, CmsDErrorCode reason,
                        @Nullable String requestSessionId, @Nullable Exception e);

    /**
     * Reports only an HTTP status, with no request session id or error code.
     */
    void onResult(@Nullable String predecessorSessionId, int httpStatusCode);

    void onResultError(@Nullable String predecessorSessionId, int httpStatusCode,
                       CmsDErrorCode errorCode, @Nullable String requestSessionId,
                       @Nullable Exception e);

    void onRetry(@Nullable String predecessorSessionId);

    void onRetryError(@Nullable String predecessorSessionId, int httpStatusCode,
                      CmsDErrorCode reason, @Nullable String requestSessionId, @Nullable Exception e);

    void onRetryFailure(@Nullable String predecessorSessionId, CmsDErrorCode errorCode,
                        @Nullable String requestSessionId, @Nullable Exception e);

    void onStart();

    void onSuccess(String requestSessionId);

    void onTimeout(@Nullable String predecessorSessionId);

    void onTimeoutError(@Nullable String predecessorSessionId, CmsDErrorCode errorCode,
                        @Nullable String requestSessionId, @Nullable Exception e);

    void detach(CmsDCallback callback);
}
