/*
 * Sends one HTTP request per call by building a SecureHttpRequest from the stored trust manager
 * and SSL config, handing it the pin list as headers and the caller's request properties, then
 * executing it. Key setup failures and I/O failures all reach the caller as HttpException.
 */
package com.sybetra.mtp;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import javax.net.ssl.X509TrustManager;

class CertificatePinnedHttpClient implements HttpRequestSender {

    private final List<String> certificatePins;
    private final X509TrustManager trustManager;
    private final SslConfig clientConfig;

    public CertificatePinnedHttpClient(List<String> certificatePins,
                                       X509TrustManager trustManager,
                                       SslConfig clientConfig) {

        this.certificatePins = certificatePins;
        this.trustManager = trustManager;
        this.clientConfig = clientConfig;
    }

    @Override
    public HttpResponse sendRequest(MeaHttpMethod method, String url, String body, HashMap<String, String> requestProperties)
            throws HttpException {
        try {
            SecureHttpRequest httpRequest = new SecureHttpRequest(method, url, trustManager, clientConfig)
                    .setHeaders(certificatePins)
                    .setRequestProperties(requestProperties);

            // A null body means setBody is skipped, so bodiless calls can pass null.
            if (body != null) {
                httpRequest.setBody(body);
            }

            return httpRequest.execute();

        } catch (KeyManagementException | NoSuchAlgorithmException | IOException e) {
            throw new HttpException(e.getMessage());
        }
    }
}
