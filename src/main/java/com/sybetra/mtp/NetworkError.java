package com.sybetra.mtp;

/**
 * Transport and TLS failure kinds that NetworkErrorMapper tells apart.
 */
enum NetworkError
{
    UNKNOWN_HOST,
    NETWORK_TIMEOUT,
    NO_NETWORK_CONNECTION,
    GENERIC_NETWORK_PROBLEM,
    SSL_HANDSHAKE_FAILED,
    SSL_NO_SUCH_ALGORITHM,
    SSL_KEY_MANAGEMENT_ERROR,
    INTERNAL_ERROR
}
