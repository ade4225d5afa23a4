package com.sybetra.mtp;

import java.io.IOException;

import javax.net.ssl.HttpsURLConnection;

/**
 * Reads the response of a connected HTTPS request.
 */
interface SslConfig
{
    HttpResponse readResponse(HttpsURLConnection connection) throws IOException;
}
