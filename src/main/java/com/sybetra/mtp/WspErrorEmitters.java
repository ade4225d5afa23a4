package com.sybetra.mtp;

/**
 * The part of the wallet service that reported an error.
 */
enum WspErrorEmitters
{
    WALLET_SERVICE_PROVIDER,
    TOKEN_SERVICE_PROVIDER,
    ISSUER
}
