/*
 * Picture callback for CaptureIdCardActivity. When data is not null, it sets the activity's
 * preview and autofocus flags and stops the preview. It then sends the bytes to the activity's
 * handler as message 333, where CaptureHandler decodes and recognizes them. Null data is ignored.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.hardware.Camera;
import android.os.Message;

public class CapturePictureListener implements Camera.PictureCallback {
    public final CaptureIdCardActivity activity;

    public CapturePictureListener(CaptureIdCardActivity activity) {
        super();
        this.activity = activity;
    }

    @Override  // android.hardware.Camera$PictureCallback
    public void onPictureTaken(byte[] data, Camera camera) {
        if (data != null) {
            CaptureIdCardActivity.setPreviewStarted(activity, true);
            CaptureIdCardActivity.setAutoFocusAllowed(activity, false);
            CaptureIdCardActivity.getCamera(activity).stopPreview();
            Message message = Message.obtain();
            message.what = 333;
            message.obj = data;
            CaptureIdCardActivity.getHandler(activity).sendMessage(message);
            CaptureIdCardActivity.setPreviewRunning(activity, false);
        }
    }
}
