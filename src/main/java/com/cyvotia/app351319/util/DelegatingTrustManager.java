/*
 * X509TrustManager that takes the platform's first X509 trust manager at construction and forwards
 * all three checks to it, failing construction with a KeyStoreException when none exists.
 * PinnedSslSocketFactory installs it as its TLS context's only trust manager.
 */
package com.cyvotia.app351319.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Checks certificates against the platform's default trust store.
final class DelegatingTrustManager implements X509TrustManager {
    private PinnedSslSocketFactory sslFactory = null;
    private final X509TrustManager systemTrustManager;

    DelegatingTrustManager(PinnedSslSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
        this.sslFactory = factory;

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted CAs.
        tmf.init((KeyStore) null);

        X509TrustManager found = null;
        // The first X509TrustManager in the factory's list is taken; any later ones are ignored.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                found = (X509TrustManager) tm;
                break;
            }
        }

        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        this.systemTrustManager = found;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(cert, authType);
    }

    @Override
    public final void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
        // Throws CertificateException when the server chain does not lead to a trusted CA, which
        // aborts the handshake.
        systemTrustManager.checkServerTrusted(cert, authType);
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
