/*
 * Callback through which GetSignPicture and SetSignPicture hand an ImageResult to the caller.
 */
package org.zaldatec.cert.sign.sdk;

public interface ImageResultBack {

    void onResult(ImageResult result);

}
