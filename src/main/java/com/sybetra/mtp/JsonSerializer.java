package com.sybetra.mtp;

import java.io.IOException;
import java.io.InputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Reads status, header fields and body of a response. The body comes from the error stream for
 * an error status, and is empty when the server sent none.
 */
class JsonSerializer implements SslConfig
{
    public JsonSerializer()
    {
    }

    @Override
    public HttpResponse readResponse(HttpsURLConnection connection) throws IOException
    {
        final int statusCode = connection.getResponseCode();
        final HttpResponse response = new HttpResponse2(statusCode, connection.getHeaderFields());
        final InputStream body = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();

        if (body == null)
        {
            response.setBody(new byte[0]);
            return response;
        }

        try
        {
            response.setBody(HttpUtils.readAllBytes(body));
        }
        finally
        {
            body.close();
        }
        return response;
    }
}
