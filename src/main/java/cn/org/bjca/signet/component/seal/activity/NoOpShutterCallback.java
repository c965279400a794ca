/*
 * Camera shutter callback with an empty body, so nothing happens at the moment of capture.
 */
package cn.org.bjca.signet.component.seal.activity;

import android.hardware.Camera;

public class NoOpShutterCallback implements Camera.ShutterCallback {
    public final CaptureSignActivity activity;

    public NoOpShutterCallback(CaptureSignActivity captureActivity) {
        this.activity = captureActivity;
    }

    @Override
    public void onShutter() {
    }
}
