/*
 * Maps NetworkError values to SdkError codes and keeps the given message: 204 unknown host, 202
 * timeout, 109 no connection, 201 generic problem, 207 handshake failure, and 501 for the two SSL
 * setup errors and internal errors.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

class RequestErrorMapper extends NetworkErrorMapper<MeaError> {

    public RequestErrorMapper() {
    }

    @Nullable
    @Override
    public MeaError createError(NetworkError error, String message) {
        // A null error throws NullPointerException at this switch.
        switch (error) {
            case UNKNOWN_HOST:
                return new SdkError(204, message);
            case NETWORK_TIMEOUT:
                return new SdkError(202, message);
            case NO_NETWORK_CONNECTION:
                return new SdkError(109, message);
            case GENERIC_NETWORK_PROBLEM:
                return new SdkError(201, message);
            case SSL_HANDSHAKE_FAILED:
                return new SdkError(207, message);
            case SSL_NO_SUCH_ALGORITHM:
            case SSL_KEY_MANAGEMENT_ERROR:
            case INTERNAL_ERROR:
                return new SdkError(501, message);
            default:
                // Any value not listed above gives null.
                return null;
        }
    }
}
