/*
 * Wraps another SSL socket factory so that each socket it creates gets a fixed list of enabled TLS
 * protocol versions. Each createSocket overload lets the delegate create the socket and then
 * passes it through applyProtocols, while cipher suite queries go straight to the delegate.
 */
package com.sybetra.mtp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

class TlsProtocolSocketFactory extends SSLSocketFactory {

    private final SSLSocketFactory delegate;
    private final String[] protocols;

    public TlsProtocolSocketFactory(final SSLSocketFactory delegate, final String[] protocols) {
        this.delegate = delegate;
        this.protocols = protocols;
    }

    /**
     * Applies the list only when it is non-empty and the socket really is an SSLSocket; otherwise
     * the socket is returned untouched and keeps the delegate's defaults. A protocol name the
     * socket does not support makes setEnabledProtocols throw IllegalArgumentException.
     */
    private Socket applyProtocols(Socket socket) {
        if (protocols != null && protocols.length > 0 && socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(protocols);
        }

        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return applyProtocols(delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return applyProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return applyProtocols(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return applyProtocols(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return applyProtocols(delegate.createSocket(address, port, localAddress, localPort));
    }

}
