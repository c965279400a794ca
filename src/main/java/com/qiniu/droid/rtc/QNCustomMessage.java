package com.qiniu.droid.rtc;

/**
 * The public type of a custom message from another user (app.rtc.ReceivedMessage extends it).
 */
public abstract class QNCustomMessage {
}
