/*
 * Callback that hands one EZCAResultBatch back, as the batch CertSignature call does.
 */
package org.zaldatec.cert.sign.sdk;

public interface CertResultBatchBack {

    void onResult(EZCAResultBatch result);

}
