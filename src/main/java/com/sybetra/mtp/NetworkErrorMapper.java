/*
 * Turns a network or TLS exception into a NetworkError code plus the exception's message, and
 * leaves building the final error type to the subclass's createError. map is the entry point, and
 * mapException picks the code by testing exception types in a fixed order.
 */
package com.sybetra.mtp;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLHandshakeException;

abstract class NetworkErrorMapper<T> implements ErrorConverter<T> {

    @Override
    public T map(final Exception exception) {
        // A null exception gets an empty description and, in mapException, INTERNAL_ERROR.
        final String description = exception != null ? exception.getMessage() : "";
        return createError(mapException(exception), description);
    }

    private NetworkError mapException(Exception exception) {
        if (exception != null) {
            if (exception instanceof UnknownHostException) {
                return NetworkError.UNKNOWN_HOST;
            } else if (exception instanceof SocketTimeoutException) {
                return NetworkError.NETWORK_TIMEOUT;
            } else if (exception instanceof ConnectException) {
                // Only a ConnectException whose message contains "network is unreachable",
                // ignoring case (for example "Network is unreachable"), counts as having no
                // connection; any other connect failure is generic.
                if (exception.getMessage() != null &&
                        exception.getMessage().toLowerCase().contains("network is unreachable")) {
                    return NetworkError.NO_NETWORK_CONNECTION;
                }
                return NetworkError.GENERIC_NETWORK_PROBLEM;
            } else if (exception instanceof NoRouteToHostException) {
                // ConnectException and NoRouteToHostException both extend SocketException, so
                // their tests have to stay above the SocketException branch to keep their own
                // results.
                return NetworkError.GENERIC_NETWORK_PROBLEM;
            } else if (exception instanceof SocketException) {
                return NetworkError.GENERIC_NETWORK_PROBLEM;
            } else if (exception instanceof SSLHandshakeException) {
                return NetworkError.SSL_HANDSHAKE_FAILED;
            } else if (exception instanceof KeyManagementException) {
                return NetworkError.SSL_KEY_MANAGEMENT_ERROR;
            } else if (exception instanceof NoSuchAlgorithmException) {
                return NetworkError.SSL_NO_SUCH_ALGORITHM;
            }
        }

        // Reached for a null exception and for any exception type not tested above.
        return NetworkError.INTERNAL_ERROR;
    }

    public abstract T createError(NetworkError code, String description);
}
