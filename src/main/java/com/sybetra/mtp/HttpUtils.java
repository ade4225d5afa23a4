/*
 * Static helpers for HTTP work: reading a stream fully into bytes, checking a TLS peer against
 * endpoint URLs, and reading the Retry-After header. Hostname checking first compares the leaf
 * certificate's CN with each endpoint's host, then falls back to its dNSName alternative names. A
 * wildcard name covers only a single left-most label. Rejections are returned as false, most of
 * them after logging through MtpLogger under a fixed tag.
 */
package com.sybetra.mtp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

class HttpUtils {

    private static final String TAG = "n3";

    /**
     * Reads 2048-byte chunks until read returns -1. A short read is copied into an array of
     * exactly that length so no leftover buffer bytes are written; 5000 bytes might arrive as
     * 2048, 2048 and 904. The stream is not closed here.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        byte[] data;
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buf = new byte[2048];
        while (true) {
            int count = inputStream.read(buf);
            if (count == -1) {
                data = output.toByteArray();
                break;
            } else if (count == buf.length) {
                output.write(buf);
            } else {
                byte[] tmp = new byte[count];
                ByteUtils.copyBytes(buf, 0, tmp, 0, count);
                output.write(tmp);
            }
        }
        return data;
    }

    // Checks that all peer certificates are currently valid and that the leaf certificate's CN
    // or one of its DNS subject alternative names matches the host of one of the given URLs.
    public static boolean verifyHostname(SSLSession session, List<String> hostList) {
        X509Certificate[] certificates;
        try {
            // An unverified peer fails at once, before any certificate is examined.
            certificates = (X509Certificate[]) session.getPeerCertificates();
        } catch (SSLPeerUnverifiedException e) {
            MtpLogger.logThrowable(TAG, e, "Ssl peer unverified.");
            return false;
        }

        // A null certificate array falls through to the failure log and returns false.
        if (certificates != null) {
            for (X509Certificate certificate : certificates) {
                try {
                    certificate.checkValidity();
                } catch (CertificateExpiredException e) {
                    MtpLogger.logThrowable(TAG, e, "Certificate expired.");
                    return false;
                } catch (CertificateNotYetValidException e) {
                    MtpLogger.logThrowable(TAG, e, "Certificate not yet valid.");
                    return false;
                }
            }

            // The first certificate is the peer's own. For "CN=api.example.com, O=Org" the text
            // from "CN=" up to the next comma is kept and the prefix is then dropped, giving
            // "api.example.com"; with no comma, the rest of the name is taken.
            final String subDN = certificates[0].getSubjectDN().getName();
            final int subIndex1 = subDN.indexOf("CN=");
            if (subIndex1 < 0) {
                return false;
            }
            final int subIndex2 = subDN.indexOf(',', subIndex1);
            String serverDomain = subIndex2 == -1 ? subDN.substring(subIndex1) : subDN.substring(subIndex1, subIndex2);
            serverDomain = serverDomain.substring(3);

            // The first matching endpoint returns true; a malformed URL returns false at once,
            // even if a later entry would have matched.
            for (String endpoint : hostList) {
                String clientDomain;
                try {
                    clientDomain = getDomainName(endpoint);
                } catch (URISyntaxException e) {
                    MtpLogger.logThrowable(TAG, e, "Failed to get domain name.");
                    return false;
                }
                if (matchesHostname(serverDomain, clientDomain.trim())) {
                    return true;
                } else {
                    // Type 2 is dNSName.
                    final List<String> subjectAltNames = getSubjectAlternativeNames(certificates[0], 2);
                    int subjectAltNamesSize = subjectAltNames.size();
                    for (int i = 0; i < subjectAltNamesSize; i++) {
                        final String subjectAltName = subjectAltNames.get(i);
                        if (matchesHostname(subjectAltNames.get(i), clientDomain.trim())) {
                            return true;
                        }
                    }
                }
            }
        }

        MtpLogger.logWithCode(TAG, 204, "Hostname verification failed");
        return false;
    }

    /**
     * A "*." pattern matches exactly one extra label: "*.example.com" accepts "api.example.com"
     * but not "a.b.example.com" or "example.com". Other names must match exactly, case included.
     */
    private static boolean matchesHostname(String serverDomain, String clientDomain) {
        if (serverDomain.startsWith("*")) {
            if (!serverDomain.startsWith("*.")) {
                return false;
            }
            final String suffix = serverDomain.substring(1);
            // The suffix must hold a further dot after its first character and no second asterisk,
            // which rejects patterns such as "*.com".
            if (suffix.indexOf('.', 1) < 0 || suffix.indexOf('*') >= 0) {
                return false;
            }
            if (!clientDomain.endsWith(suffix)) {
                return false;
            }
            final String label = clientDomain.substring(0, clientDomain.length() - suffix.length());
            return !label.isEmpty() && label.indexOf('.') < 0;
        } else {
            return clientDomain.equals(serverDomain);
        }
    }

    private static List<String> getSubjectAlternativeNames(final X509Certificate X509Cert, final int type) {
        // Each entry is a list whose first item is the Integer type and whose second is the value.
        // Entries of other types, short entries and null values are skipped, and a parsing error
        // gives an empty list.
        final List<String> resultList = new ArrayList<>();
        try {
            final Collection<List<?>> subAltNames = X509Cert.getSubjectAlternativeNames();
            if (subAltNames == null) {
                return Collections.emptyList();
            }
            for (final List<?> subAltName : subAltNames) {
                if (subAltName != null && subAltName.size() >= 2) {
                    final Integer altNameType = (Integer) subAltName.get(0);
                    if (altNameType != null && altNameType == type) {
                        final String altNameString = (String) subAltName.get(1);
                        if (altNameString != null) {
                            resultList.add(altNameString);
                        }
                    }
                }
            }
            return resultList;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private static String getDomainName(String url) throws URISyntaxException {
        // Expects an absolute URL; a string without a scheme, such as "example.com", parses with a
        // null host.
        URI uri = new URI(url);
        String domain = uri.getHost();
        return domain.startsWith("www.") ? domain.substring(4) : domain;
    }

    // Returns the Retry-After delay in seconds, given either as a number or as an HTTP date.
    public static long parseRetryAfter(Map<String, List<String>> headers) throws ParseException {
        // A missing header or a null value list gives 0. Only the first value is read, and the map
        // key lookup is case-sensitive.
        long retryAfter = 0L;
        if (headers != null && headers.containsKey("Retry-After")) {
            List<String> values = headers.get("Retry-After");
            if (values != null) {
                try {
                    return Long.parseLong(values.get(0));
                } catch (NumberFormatException nf) {
                    // Locale.US keeps day and month names English whatever the device locale is;
                    // an unparsable value throws ParseException.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                    Date date = dateFormat.parse(values.get(0));
                    if (date != null) {
                        // Seconds until the date, truncated toward zero by integer division: a
                        // date 90.5 s ahead yields 90, and a past date gives a negative value.
                        retryAfter = (date.getTime() - System.currentTimeMillis()) / 1000L;
                    }
                }
            }
        }

        return retryAfter;
    }
}
