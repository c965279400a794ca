/*
 * Picture callback bound to the capture activity; onPictureTaken does nothing with the bytes or
 * camera it receives.
 */
package cn.org.bjca.signet.component.ocr.activity;

import android.hardware.Camera;

public class PictureTakenCallback implements Camera.PictureCallback {


    public final CaptureIdCardActivity activity;

    public PictureTakenCallback(CaptureIdCardActivity activity){
        this.activity = activity;
    }


    @Override
    public void onPictureTaken(byte[] data, Camera camera){

    }
}
