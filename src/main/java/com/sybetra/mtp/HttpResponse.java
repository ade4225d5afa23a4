package com.sybetra.mtp;

import java.util.List;
import java.util.Map;

/**
 * An HTTP response: status, header fields and body.
 */
interface HttpResponse
{
    int getStatusCode();

    Map<String, List<String>> getHeaders();

    byte[] getBody();

    void setBody(byte[] body);
}
