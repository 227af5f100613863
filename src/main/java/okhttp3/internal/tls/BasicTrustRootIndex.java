package okhttp3.internal.tls;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

/**
 * Root index keyed by subject principal. Several certificates may share a subject, so each key
 * maps to a set.
 */
public final class BasicTrustRootIndex implements TrustRootIndex {
    private final Map<X500Principal, Set<X509Certificate>> subjectToCaCerts = new LinkedHashMap<>();

    /**
     * Constructs a new instance based on a variable list of X509 certificates.
     * @param caCerts the CA certificates of the list.
     */
    public BasicTrustRootIndex(final X509Certificate... caCerts) {
        super();
        for (X509Certificate caCert : caCerts) {
            final X500Principal subject = caCert.getSubjectX500Principal();

            Set<X509Certificate> principalCerts = subjectToCaCerts.get(subject);
            if (principalCerts == null) {
                // An insertion-ordered set means lookups try certificates in the order they were
                // given. Duplicate certificates collapse into one entry.
                principalCerts = new LinkedHashSet<>(1);
                subjectToCaCerts.put(subject, principalCerts);
            }
            principalCerts.add(caCert);
        }
    }

    /**
     * Returns the indexed certificate that issued and signed {@code cert}, or null if there is none.
     */
    @Override
    public final X509Certificate findByIssuerAndSignature(final X509Certificate cert) {
        final X500Principal issuer = cert.getIssuerX500Principal();

        // Indexed certificates whose subject is this certificate's issuer
        final Set<X509Certificate> subjectCerts = subjectToCaCerts.get(issuer);
        if (subjectCerts == null) {
            return null;
        }

        // When several candidates share the subject, the first one whose key verifies the
        // signature wins.
        for (X509Certificate caCert : subjectCerts) {
            PublicKey publicKey = caCert.getPublicKey();
            try {
                cert.verify(publicKey);
                return caCert;
            } catch (Exception ignored) {}
        }
        return null;
    }

    @Override
    public final boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else {
            // Equal when both indexes hold the same subject-to-certificate mapping.
            return (other instanceof BasicTrustRootIndex) && ((BasicTrustRootIndex) other).subjectToCaCerts.equals(this.subjectToCaCerts);
        }
    }

    @Override
    public final int hashCode() {
        return subjectToCaCerts.hashCode();
    }
}
