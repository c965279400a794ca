/*
 * Takes a picture with the activity's camera, passing the shutter, raw and JPEG callbacks it
 * holds; the camera must already be open and previewing, as OpenCameraClickListener arranges.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.view.View;

public class CaptureClickListener implements View.OnClickListener {
    public final CaptureSignActivity activity;

    public CaptureClickListener(CaptureSignActivity captureActivity) {
        this.activity = captureActivity;
    }

    @Override
    public void onClick(View paramView) {
    	CaptureSignActivity.getCamera(activity).takePicture(CaptureSignActivity.getShutterCallback(activity),
        		CaptureSignActivity.getRawPictureCallback(activity), CaptureSignActivity.getJpegPictureCallback(activity));
    }
}
