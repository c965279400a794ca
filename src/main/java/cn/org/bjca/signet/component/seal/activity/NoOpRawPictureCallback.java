/*
 * Camera raw-image callback that discards the data it receives; the camera may pass null here when
 * no raw buffer was supplied.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.hardware.Camera;

public class NoOpRawPictureCallback implements Camera.PictureCallback {
    public final CaptureSignActivity activity;

    public NoOpRawPictureCallback(CaptureSignActivity captureActivity) {
        this.activity = captureActivity;
    }

    @Override
    public void onPictureTaken(byte[] paramArrayOfByte, Camera paramCamera) {
    }
}
