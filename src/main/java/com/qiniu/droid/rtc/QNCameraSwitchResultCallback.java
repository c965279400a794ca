package com.qiniu.droid.rtc;

import app.rtc.CameraSwitchListener;

/**
 * The result of QNRTCEngine.switchCamera.
 */
public interface QNCameraSwitchResultCallback extends CameraSwitchListener {
}
