/*
 * Builds one TLS SSLContext lazily from two JKS stores loaded from URLs and hands out sockets from
 * that context's socket factory. The key store supplies the client's key managers and the trust
 * store supplies the trust managers. Every createSocket overload first calls getSSLContext, which
 * builds the context on the first call under the object's lock and reuses it afterwards. As a
 * result, store loading errors surface on the first connection, not in the constructor. The
 * HttpConnectionParams overload adds a connect timeout: it creates an unconnected socket, binds
 * and connects it itself, and closes it if connecting fails.
 */
package com.norlador.rfc.common;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * HTTPS socket factory for the RFC client: mutual SSL with a client key store
 * (the client's own certificate) and a trust store (the servers it trusts).
 */
public class AuthSSLProtocolSocketFactory implements SecureProtocolSocketFactory {
    /**
     * Either URL may be null. createSSLContext then passes null managers for that side, which
     * leaves SSLContext.init to use the installed providers' default for it.
     */
    private URL keystoreUrl = null;
    private String keystorePassword = null;
    private URL truststoreUrl = null;
    private String truststorePassword = null;
    /**
     * Stays null until the first getSSLContext call, then is kept for the life of the factory, so
     * the stores behind the URLs are read only once.
     */
    private SSLContext sslcontext = null;

    /**
     * Only stores the arguments; nothing is opened or checked until the first socket is asked for.
     */
    public AuthSSLProtocolSocketFactory(final URL keystoreUrl, final String keystorePassword,
            final URL truststoreUrl, final String truststorePassword) {
        this.keystoreUrl = keystoreUrl;
        this.keystorePassword = keystorePassword;
        this.truststoreUrl = truststoreUrl;
        this.truststorePassword = truststorePassword;
    }

    /**
     * A null password is passed to load as null, which the KeyStore API accepts without checking
     * the store's integrity. The stream is closed in finally even when load throws.
     */
    private static KeyStore createKeyStore(final URL url, final String password) throws Exception {
        KeyStore keystore = KeyStore.getInstance("jks");
        InputStream is = null;
        try {
            is = url.openStream();
            keystore.load(is, password != null ? password.toCharArray() : null);
        } finally {
            if (is != null) {
                is.close();
            }
        }
        return keystore;
    }

    private SSLContext createSSLContext() throws IOException {
        try {
            KeyManager[] keymanagers = null;
            TrustManager[] trustmanagers = null;
            if (this.keystoreUrl != null) {
                KeyStore keystore = createKeyStore(this.keystoreUrl, this.keystorePassword);
                KeyManagerFactory kmfactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                // The store password is reused as the password of the private keys, so each key
                // entry must be protected with the store's password or init fails.
                kmfactory.init(keystore, this.keystorePassword != null ? this.keystorePassword.toCharArray() : null);
                keymanagers = kmfactory.getKeyManagers();
            }
            if (this.truststoreUrl != null) {
                KeyStore truststore = createKeyStore(this.truststoreUrl, this.truststorePassword);
                TrustManagerFactory tmfactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // The trust store needs no password here, because only its certificates are used.
                tmfactory.init(truststore);
                trustmanagers = tmfactory.getTrustManagers();
            }
            // A null SecureRandom lets the context use its default source of randomness.
            SSLContext sslcontext = SSLContext.getInstance("TLS");
            sslcontext.init(keymanagers, trustmanagers, null);
            return sslcontext;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("AuthSSLProtocolSocketFactory: cannot create the SSL context: " + e.getMessage());
        }
    }

    /**
     * Synchronized so concurrent first connections build the context once; every later call
     * returns the same instance.
     */
    private synchronized SSLContext getSSLContext() throws IOException {
        if (this.sslcontext == null) {
            this.sslcontext = createSSLContext();
        }
        return this.sslcontext;
    }

    public Socket createSocket(final String host, final int port, final InetAddress localAddress,
            final int localPort, final HttpConnectionParams params)
            throws IOException, UnknownHostException, ConnectTimeoutException {
        // A null params is refused up front because the timeout is read from it.
        if (params == null) {
            throw new IllegalArgumentException("Parameters may not be null");
        }
        int timeout = params.getConnectionTimeout();
        SocketFactory socketfactory = getSSLContext().getSocketFactory();
        // A timeout of 0 means no limit, so the factory's four-argument call connects directly.
        if (timeout == 0) {
            return socketfactory.createSocket(host, port, localAddress, localPort);
        }
        // Otherwise an unconnected socket is made so that connect can take the timeout in
        // milliseconds. For example, 5000 lets connect wait five seconds before it throws
        // SocketTimeoutException.
        Socket socket = socketfactory.createSocket();
        // connected stays false if bind or connect throws, so finally closes the half-made socket.
        // A failure of that close is swallowed so the first exception propagates.
        boolean connected = false;
        try {
            SocketAddress localaddr = new InetSocketAddress(localAddress, localPort);
            SocketAddress remoteaddr = new InetSocketAddress(host, port);
            // Binding first applies the caller's local address and port; a localPort of 0 lets the
            // system pick one.
            socket.bind(localaddr);
            socket.connect(remoteaddr, timeout);
            connected = true;
        } finally {
            if (!connected) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // keep the original failure
                }
            }
        }
        return socket;
    }

    /**
     * These overloads take no timeout and go straight to the shared context's factory.
     */
    public Socket createSocket(String host, int port, InetAddress clientHost, int clientPort)
            throws IOException, UnknownHostException {
        return getSSLContext().getSocketFactory().createSocket(host, port, clientHost, clientPort);
    }

    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return getSSLContext().getSocketFactory().createSocket(host, port);
    }

    /**
     * Layers TLS over an already connected socket; autoClose decides whether closing the TLS
     * socket also closes the underlying one.
     */
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
            throws IOException, UnknownHostException {
        return getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
    }
}
