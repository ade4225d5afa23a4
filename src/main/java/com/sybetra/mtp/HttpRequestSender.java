/*
 * Sends one HTTP request with the given method, URL, optional body and headers, and returns the
 * response or throws HttpException.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import java.util.HashMap;

interface HttpRequestSender {

    HttpResponse sendRequest(MeaHttpMethod method,
                             String url,
                             @Nullable String data,
                             HashMap<String, String> defaultHeaders) throws HttpException;
}
