/*
 * Passes the JPEG bytes from each shot to a new PictureProcessTask of the capture activity,
 * created per picture; the camera argument is not used.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.hardware.Camera;

public class JpegPictureCallback implements Camera.PictureCallback {
	public final CaptureSignActivity activity;

    public JpegPictureCallback(CaptureSignActivity captureSignActivity) {
        this.activity = captureSignActivity;
    }

	@Override
	public void onPictureTaken(byte[] paramArrayOfByte, Camera paramCamera) {
		activity.new PictureProcessTask(null).execute(paramArrayOfByte);
	}
}
