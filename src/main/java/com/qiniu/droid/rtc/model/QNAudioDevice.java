/*
 * Audio output routes, each with a fixed int code from 0 to 4 that value() returns.
 */
package com.qiniu.droid.rtc.model;

public enum QNAudioDevice {
    SPEAKER_PHONE(0), EARPIECE(1), WIRED_HEADSET(2), BLUETOOTH(3), NONE(4);

    private final int value;

    QNAudioDevice(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
