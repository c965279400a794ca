/*
 * Callback interface that hands a RespCer to the caller through onResult.
 */
package org.zaldatec.cert.sign.sdk;

import org.zaldatec.cert.sign.mshield.RespCer;

public interface EventCertBack {

    void onResult(RespCer cer);
}
