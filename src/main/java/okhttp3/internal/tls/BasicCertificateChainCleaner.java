package okhttp3.internal.tls;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Reorders a peer certificate chain so that each certificate is followed by the one that signed
 * it, ending at a certificate from the root index. Certificates that belong to no signing path are
 * dropped.
 */
public final class BasicCertificateChainCleaner extends CertificateChainCleaner {
    /**
     * Index of trusted root certificates.
     */
    private final TrustRootIndex trustRootIndex;

    public BasicCertificateChainCleaner(final TrustRootIndex rootIndex) {
        super();
        this.trustRootIndex = rootIndex;
    }

    @Override
    public final List<Certificate> clean(final List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException {
        // Works on a copy so that removing used signers never changes the caller's list. The first
        // element is the leaf and always stays first. An empty chain throws NoSuchElementException
        // here.
        final Deque<Certificate> queue = new ArrayDeque<>(chain);
        final List<Certificate> result = new ArrayList<>();
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        // Follow at most 9 signers.
        followIssuerChain:
        for (int c = 0; c < 9; c++) {
            // The certificate that still needs a signer is always the last one appended.
            final X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

            // If this cert has been signed by a trusted cert, use that. Add the trusted certificate to the end of the
            // chain unless it's already present. (That would happen if the first certificate in the chain is itself a
            // self-signed and trusted CA certificate.)
            X509Certificate trustedCert = trustRootIndex.findByIssuerAndSignature(toVerify);
            if (trustedCert != null) {
                // Skips the append only when the leaf itself is the trusted certificate, so a
                // certificate never appears twice.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                // A certificate that issued and verifies itself ends the walk.
                if (verifySignature(trustedCert, trustedCert)) {
                    return result; // The self-signed cert is a root CA. We're done.
                }
                // Loops again with the trusted certificate as the last entry, so its own issuer is
                // looked up in the index next.
                foundTrustedCertificate = true; // This cert is signed by a root CA. But we haven't found it yet.
                continue;
            }

            // Search for a certificate in the chain that signed this one. This means the next certificate in the chain
            // must both issue this certificate and have signed the previous certificate.
            Iterator<Certificate> iterator = queue.iterator();
            while (iterator.hasNext()) {
                X509Certificate signingCert = (X509Certificate) iterator.next();
                if (verifySignature(toVerify, signingCert)) {
                    // Removing the signer means each chain certificate is used at most once, so a
                    // cycle in the chain cannot repeat.
                    iterator.remove();
                    result.add(signingCert);
                    continue followIssuerChain; // Keep going in the 'for' loop.
                }
            }

            // If we reach that point, no other certificate signed the last. Either the last certificate is a self-signed
            // CA (though not one we recognize) or it's signed by a CA that we don't have. Unable to create a clean
            // signature chain.
            if (!foundTrustedCertificate) {
                throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
            }
            // The path already reached an indexed certificate, so ending at an unknown issuer
            // above it is accepted.
            return result;
        }

        // The chain has more signers than are followed.
        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    /**
     * Returns true if {@code first} was issued by {@code second} and verifies with its public key.
     */
    private static boolean verifySignature(final X509Certificate first, final X509Certificate second) {
        // Comparing names first is cheap and avoids a signature check for certificates that cannot
        // match.
        if (!first.getIssuerDN().equals(second.getSubjectDN())) {
            return false;
        }
        try {
            first.verify(second.getPublicKey());
            return true;
        } catch (GeneralSecurityException verifyFailed) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Equality and hash depend only on the root index, so cleaners built from equal indexes
        // are interchangeable.
        return trustRootIndex.hashCode();
    }

    @Override
    public final boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else {
            return (other instanceof BasicCertificateChainCleaner) && ((BasicCertificateChainCleaner) other).trustRootIndex.equals(this.trustRootIndex);
        }
    }
}
