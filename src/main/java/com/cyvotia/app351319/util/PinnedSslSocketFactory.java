package com.cyvotia.app351319.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Apache HttpClient SSL socket factory whose two overrides build sockets from its own TLS context,
 * which trusts only through a DelegatingTrustManager, so certificate checks use the platform's
 * default trust store. The truststore argument goes only to the base class constructor.
 */
public final class PinnedSslSocketFactory extends SSLSocketFactory {
    private SSLContext sslContext = null;

    public PinnedSslSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        TrustManager tm = new DelegatingTrustManager(this);

        sslContext = SSLContext.getInstance("TLS");
        // No key managers means no client certificate is offered; a null SecureRandom lets the
        // platform pick its default.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing socket, e.g. one opened through a proxy, and checks the
        // certificate's host name as the base class does.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        // Returns an unconnected socket from the same TLS context; connecting it is left to the
        // caller.
        return sslContext.getSocketFactory().createSocket();
    }
}
