package com.qiniu.droid.rtc;

import app.rtc.VideoFormat;

/**
 * The public name of the SDK video format (width, height, frame rate).
 */
public class QNVideoFormat extends VideoFormat {
    /**
     * Arguments come in the order width, height, frame rate, as in QNRTCSetting's default of 640,
     * 480, 20.
     */
    public QNVideoFormat(int width, int height, int frameRate) {
        super(width, height, frameRate);
    }
}
