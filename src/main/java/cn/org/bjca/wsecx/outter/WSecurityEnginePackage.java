/*
 * Keeps one process-wide engine, made by init from the application context, and hands out
 * WSecXAppInterface views over its storage. getExtCertInfo loads the Base64 certificate stored
 * under a name, parses it as X.509 and unwraps the requested extension to plain bytes. init must
 * run before getConstainer, which returns null until then.
 */
package cn.org.bjca.wsecx.outter;

import android.content.Context;
import android.util.Base64;

import cn.org.bjca.wsecx.interfaces.WSecXAppInterface;
import cn.org.bjca.wsecx.interfaces.WSecurityEngineException;
import cn.org.bjca.wsecx.soft.store.ContextDataStorage;
import cn.org.bjca.wsecx.soft.store.DataProvider;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

/**
 * The soft security engine: certificates kept (Base64) in the ContextDataStorage under the name
 * that the caller gives them, read back through the WSecXAppInterface.
 */
public final class WSecurityEnginePackage {
    private static WSecurityEnginePackage container;
    private final DataProvider storage;

    private WSecurityEnginePackage(Context context) {
        storage = new ContextDataStorage(context);
    }

    /**
     * Synchronized so that racing first calls create only one instance; later calls keep the first
     * one, even with another context. The application context is used so that no Activity is held.
     */
    public static synchronized void init(Context context) {
        if (container == null) {
            container = new WSecurityEnginePackage(context.getApplicationContext());
        }
    }

    public static WSecurityEnginePackage getConstainer() {
        return container;
    }

    public WSecXAppInterface loadWSecXAppInterface() {
        return new WSecXAppInterface() {
            @Override
            public byte[] getExtCertInfo(String certName, String oid) throws WSecurityEngineException {
                byte[] stored = storage.getData(certName);
                if (stored == null) {
                    return null;
                }
                try {
                    X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                            .generateCertificate(new ByteArrayInputStream(Base64.decode(stored, Base64.DEFAULT)));
                    // getExtensionValue returns the extension wrapped in a DER OCTET STRING, or
                    // null when the certificate lacks the oid; the next line strips that wrapper.
                    byte[] ext = cert.getExtensionValue(oid);
                    if (ext == null) {
                        return null;
                    }
                    byte[] value = ASN1OctetString.getInstance(ext).getOctets();
                    // The octets are parsed again as ASN.1. A string type becomes its UTF-8 text
                    // bytes, and an inner OCTET STRING gives its contents. Any other type returns
                    // the outer octets unchanged.
                    ASN1Primitive inner = ASN1Primitive.fromByteArray(value);
                    if (inner instanceof ASN1String) {
                        return ((ASN1String) inner).getString().getBytes(StandardCharsets.UTF_8);
                    }
                    return inner instanceof ASN1OctetString ? ((ASN1OctetString) inner).getOctets() : value;
                } catch (Exception e) {
                    // Bad Base64, a certificate that fails to parse and octets that are not DER
                    // all surface as this checked exception.
                    throw new WSecurityEngineException("read certificate " + certName, e);
                }
            }
        };
    }
}
