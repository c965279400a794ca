/*
 * Callback through which EZCACert operations hand an EZCAResult back to the caller.
 */
package org.zaldatec.cert.sign.sdk;

public interface CertResultBack {

    void onResult(EZCAResult result);

}
