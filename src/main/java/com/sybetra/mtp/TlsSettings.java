package com.sybetra.mtp;

/**
 * The TLS versions that the SDK's connections allow.
 */
final class TlsSettings
{
    static final String[] ENABLED_PROTOCOLS = {"TLSv1.2", "TLSv1.3"};

    private TlsSettings()
    {
    }
}
