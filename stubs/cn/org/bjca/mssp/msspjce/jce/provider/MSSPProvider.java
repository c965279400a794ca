// Stand-in for BJCA's client algorithm library (cn.org.bjca.mssp), which no registry serves:
// the members the signet component and co-signing SDKs call, done on bouncycastle.
package cn.org.bjca.mssp.msspjce.jce.provider;

import java.security.Provider;

/** Provider "MSSP": X.509 certificates with RSA or SM2 keys, through bouncycastle's factory. */
public class MSSPProvider extends Provider {
    public MSSPProvider() {
        super("MSSP", 1.0, "MSSP stand-in on bouncycastle");
        put("CertificateFactory.X509", "org.bouncycastle.jcajce.provider.asymmetric.x509.CertificateFactory");
        put("Alg.Alias.CertificateFactory.X.509", "X509");
    }
}
