/*
 * Checks a server's certificate chain by handing it to the platform's default X509 trust manager,
 * which the constructor looks up once and keeps for the object's whole life. index and url serve
 * only to label the error raised when no such trust manager was found, and client certificates are
 * refused outright.
 */
package com.sybetra.mtp;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust for one of the two servers (0: remote management, 1: wallet service): the server's chain
 * must lead to a certificate of the platform's trust store. The host check is the request's own.
 */
class RemoteEndpoint implements X509TrustManager
{
    private final int index;
    private final String url;
    private final X509TrustManager platformTrust;

    public RemoteEndpoint(CryptoOperations cryptoOperations, int index, String url)
    {
        this.index = index;
        this.url = url;
        this.platformTrust = findPlatformTrust();
    }

    private static X509TrustManager findPlatformTrust()
    {
        try
        {
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust anchors.
            factory.init((KeyStore) null);
            // The first X509TrustManager in the factory's list is used; if there is none, null is
            // returned.
            for (TrustManager manager : factory.getTrustManagers())
            {
                if (manager instanceof X509TrustManager)
                {
                    return (X509TrustManager) manager;
                }
            }
        }
        catch (NoSuchAlgorithmException | KeyStoreException e)
        {
            // A lookup failure is logged and leaves platformTrust null, so every later server
            // check fails rather than passes.
            MtpLogger.logException("RemoteEndpoint", e);
        }
        return null;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        throw new CertificateException("Client certificates are not accepted.");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        if (platformTrust == null)
        {
            throw new CertificateException("No trust store for server " + index + " at " + url);
        }
        platformTrust.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        // Without a platform trust manager, an empty issuer list is returned instead of null.
        return platformTrust != null ? platformTrust.getAcceptedIssuers() : new X509Certificate[0];
    }
}
