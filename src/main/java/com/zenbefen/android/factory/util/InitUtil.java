/*
 * Looks up the platform's default X.509 trust manager for network clients that need one passed in
 * explicitly, and turns every lookup failure into an IllegalStateException.
 */
package com.zenbefen.android.factory.util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/** Start-up helpers of the network clients. */
public class InitUtil {

    /** The platform's default X.509 trust manager (the system's certificate authorities). */
    public static X509TrustManager systemDefaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's own certificate authorities.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
            // Reached only when the factory offers no X.509 manager at all.
            throw new IllegalStateException("no X509TrustManager");
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
