/*
 * Decodes a Base64 DER certificate with Bouncy Castle and returns a map of its serial, subject and
 * issuer names and validity bounds, all as strings.
 */
package org.zaldatec.cert.sign.utils;

import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.util.encoders.Base64;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a Base64 certificate into its items: "sn" (hex serial), "subject", "issuer", and "stime"
 * and "etime" (validity, milliseconds).
 */
public class CSPKUtil {

    public static Map<String, String> parseCertInfo(String cert) throws IOException {
        Certificate c;
        try {
            c = Certificate.getInstance(Base64.decode(cert));
        } catch (RuntimeException e) {
            throw new IOException("certificate parse error", e);
        }
        HashMap<String, String> info = new HashMap<>();
        // BigInteger.toString(16) gives lower-case hex without leading zeros, so serial 255
        // becomes ff.
        info.put("sn", c.getSerialNumber().getValue().toString(16));
        info.put("subject", c.getSubject().toString());
        info.put("issuer", c.getIssuer().toString());
        info.put("stime", String.valueOf(c.getStartDate().getDate().getTime()));
        info.put("etime", String.valueOf(c.getEndDate().getDate().getTime()));
        return info;
    }
}
