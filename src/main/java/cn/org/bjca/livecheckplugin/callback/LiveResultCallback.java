/*
 * Single-method callback that receives both best-face images, their info strings, a next face and
 * the verification flag in one call.
 */
package cn.org.bjca.livecheckplugin.callback;

/** Told of a finished liveness check with its best faces and whether the best image verified. */
public interface LiveResultCallback {
    void onLiveResult(byte[] originalBestFace, String bestFaceInfo, byte[] nextFace, String nextFaceInfo, byte[] clippedBestFace, boolean verified);
}
