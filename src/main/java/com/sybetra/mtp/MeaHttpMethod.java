package com.sybetra.mtp;

/**
 * HTTP methods of the wallet-service and remote-management requests.
 */
enum MeaHttpMethod
{
    GET,
    POST,
    PUT,
    DELETE
}
