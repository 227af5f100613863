/*
 * Checks that BasicCertificateChainCleaner puts a scrambled peer chain in order, from the leaf
 * through the intermediate to the indexed root, and drops the unrelated certificate. It must throw
 * SSLPeerUnverifiedException when the index holds only a root that signs nothing in the chain.
 */
package okhttp3.internal.tls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.junit.Test;

public class CertificateChainCleanerTest {

    @Test
    public void ordersAChainUpToAnIndexedRootAndRefusesAnUnsignedOne() throws Exception {
        // chain.pem (openssl, EC, 100 years): leaf <- intermediate <- root, and an unrelated self-signed root
        List<X509Certificate> certs = new ArrayList<>();
        // chain.pem is loaded from the test resources next to this class's package.
        try (InputStream in = getClass().getResourceAsStream("chain.pem")) {
            for (Certificate c : CertificateFactory.getInstance("X.509").generateCertificates(in)) {
                certs.add((X509Certificate) c);
            }
        }
        X509Certificate leaf = certs.get(0);
        X509Certificate intermediate = certs.get(1);
        X509Certificate root = certs.get(2);
        X509Certificate other = certs.get(3);
        // Sent out of order, with the unrelated self-signed certificate mixed in.
        List<Certificate> sent = Arrays.asList(leaf, other, root, intermediate);

        assertEquals(Arrays.asList(leaf, intermediate, root), new BasicCertificateChainCleaner(new BasicTrustRootIndex(root)).clean(sent, "leaf.example"));
        try {
            new BasicCertificateChainCleaner(new BasicTrustRootIndex(other)).clean(sent, "leaf.example");
            // Reaching this line means the cleaner accepted a chain the indexed root does not
            // sign.
            fail();
        } catch (SSLPeerUnverifiedException expected) {
        }
    }
}
