package com.renlelio.mshield.sof.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Fingerprint of the running app: SHA-1 over its signing certificates, hex in upper case, or of
 * the package name when the package manager gives no signature.
 */
public class AppDigestUtil {

    /**
     * Signatures are hashed in the order the package manager lists them, so the same set in
     * another order gives another digest. Any failure gives "", never null. The 20 digest bytes
     * make 40 hex characters.
     */
    public static String computeAppDigest(Context context) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                for (Signature s : info.signatures) {
                    md.update(s.toByteArray());
                }
            } else {
                md.update(context.getPackageName().getBytes());
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
