/*
 * Performs one HTTPS request over a TLS context built from the supplied trust manager and returns
 * the response parsed by the SslConfig reader. Callers construct it with a method and URL, chain
 * the setters, and call execute. execute opens, configures, writes, connects and reads, then
 * disconnects. Any scheme other than https is refused before a connection is opened.
 */
package com.sybetra.mtp;

import androidx.annotation.Nullable;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

class SecureHttpRequest {

    private static final String[] enabledProtocols = TlsSettings.ENABLED_PROTOCOLS;
    private final String urlString;
    @Nullable
    private final MeaHttpMethod method;
    private final X509TrustManager trustManager;
    private SslConfig responseReader;
    private List<String> headers;
    private String requestBody;
    @Nullable
    private Map<String, String> requestProperties;
    /**
     * Applied to both connect and read, so the default 40000 ms allows up to 40 s to connect and
     * up to 40 s waiting for data.
     */
    private int timeoutMillis = 40 * 1000;

    public SecureHttpRequest(@Nullable MeaHttpMethod method,
                             String urlString,
                             X509TrustManager trustManager,
                             SslConfig responseReader) {
        this.method = method;
        this.urlString = urlString;
        this.trustManager = trustManager;
        this.responseReader = responseReader;
    }

    private String describeResponse(URL urlString, String method, String requestBody,
                                    @Nullable Map<String, List<String>> requestProperties,
                                    int responseCode, String responseBody,
                                    Map<String, List<String>> responseProperties) {
        return "";
    }

    private URL buildUrl() throws MalformedURLException {
        return new URL(urlString);
    }

    private SSLContext createSslContext() throws NoSuchAlgorithmException, KeyManagementException {
        TrustManager[] managers = {trustManager};
        // Only the supplied trust manager decides which server certificates are accepted. The null
        // key managers and null random source fall back to provider defaults.
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, managers, null);
        return sslContext;
    }

    /**
     * The hostname verifier reads the headers through this at verification time, so setHeaders
     * must be called before execute for them to take part.
     */
    public static List getHeaders(SecureHttpRequest request) {
        return request.headers;
    }

    public SecureHttpRequest setTimeout(int milliseconds) {
        this.timeoutMillis = milliseconds;
        return this;
    }

    public SecureHttpRequest setHeaders(List<String> headers) {
        this.headers = headers;
        return this;
    }

    public SecureHttpRequest setBody(String body) {
        this.requestBody = body;
        return this;
    }

    public SecureHttpRequest setRequestProperties(@Nullable Map<String, String> properties) {
        this.requestProperties = properties;
        return this;
    }

    public HttpResponse execute() throws KeyManagementException, NoSuchAlgorithmException, IOException {
        HttpsURLConnection connection = null;
        try {
            final URL url = buildUrl();
            // The scheme test ignores case, so HTTPS passes, while http throws IOException before
            // any connection exists.
            if (url.getProtocol().equalsIgnoreCase("https")) {
                connection = openConnection(url);
                // getOutputStream already opens the connection, so the later connect call adds
                // nothing. Writing relies on the output flag that configureConnection sets only
                // for POST. getBytes uses the platform charset, which is UTF-8 on Android.
                if (requestBody != null) {
                    connection.getOutputStream().write(requestBody.getBytes());
                }
                connection.connect();
                final HttpResponse response = responseReader.readResponse(connection);
                describeResponse(url, connection.getRequestMethod(), requestBody, null,
                        response.getStatusCode(), new String(response.getBody(), StandardCharsets.UTF_8.name()), connection.getHeaderFields());
                return response;
            } else {
                throw new IOException("Unsecured connection not allowed.");
            }
        } finally {
            // The finally block runs on success and on every exception, so the connection is
            // released even when reading the response fails.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private HttpsURLConnection openConnection(URL urlString) throws KeyManagementException,
            NoSuchAlgorithmException,
            IOException {
        final SSLContext sslContext = createSslContext();
        // The Firebase Performance wrapper records this request's timing. The cast holds because
        // an https URL yields an HttpsURLConnection.
        HttpsURLConnection connection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(urlString.openConnection());
        final String[] secureProtocols = enabledProtocols;
        // A non-empty protocol list is handed to TlsProtocolSocketFactory together with the
        // context's factory. A null or empty list uses the context's factory directly.
        if (secureProtocols != null && secureProtocols.length != 0) {
            Arrays.toString(secureProtocols);
            connection.setSSLSocketFactory(new TlsProtocolSocketFactory(sslContext.getSocketFactory(), secureProtocols));
        } else {
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
        }
        connection.setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String s, SSLSession sslSession) {
                return HttpUtils.verifyHostname(sslSession, getHeaders(SecureHttpRequest.this));
            }
        });
        final HttpsURLConnection secureConnection = connection;
        // Configuration must come before any write or connect, because the method, timeouts and
        // request properties cannot change once the connection is open.
        configureConnection(secureConnection);
        return connection;
    }

    private void configureConnection(HttpURLConnection httpURLConnection) throws ProtocolException {
        if (method == null) {
            throw new IllegalArgumentException("Request method is null.");
        }
        httpURLConnection.setDoInput(true);
        httpURLConnection.setConnectTimeout(timeoutMillis);
        httpURLConnection.setReadTimeout(timeoutMillis);
        httpURLConnection.setRequestMethod(method.name());
        // POST sends JSON and enables output; every other method gets the listed plain-text and
        // binary types.
        if (method == MeaHttpMethod.POST) {
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setRequestProperty("Content-Type", "application/json");
        } else {
            httpURLConnection.setRequestProperty("Content-Type", "text/plain, application/octet-stream, application/pkix-cert");
        }
        // Properties are set after Content-Type, so a Content-Type entry in the map replaces the
        // default. Because entries are removed as they are applied, the map must be mutable, and a
        // second execute on the same request sends none of them.
        if (requestProperties != null) {
            // Each property is consumed from the map once it has been applied
            for (Iterator<Map.Entry<String, String>> it2 = requestProperties.entrySet().iterator(); it2.hasNext(); ) {
                Map.Entry<String, String> entry = it2.next();
                httpURLConnection.setRequestProperty(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                it2.remove();
            }
        }
    }
}
