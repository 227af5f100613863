package okhttp3.internal.g;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Turns the chain a peer sent into a chain that ends at a trusted root.
 */
public abstract class c_2 {
    public abstract List<Certificate> a(List<Certificate> chain, String hostname) throws SSLPeerUnverifiedException;
}
