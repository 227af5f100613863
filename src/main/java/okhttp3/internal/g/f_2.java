package okhttp3.internal.g;

import java.security.cert.X509Certificate;

/**
 * Index of trusted root certificates.
 */
public interface f_2 {
    /**
     * Returns the trusted certificate that signed {@code cert}, or null if none did.
     */
    X509Certificate a(X509Certificate cert);
}
