/*
 * Exposes WebRTC's SurfaceViewRenderer under a public name; its two constructors only forward,
 * allowing creation from code or XML layouts.
 */
package com.qiniu.droid.rtc;

import android.content.Context;
import android.util.AttributeSet;

import org.webrtc.SurfaceViewRenderer;

/**
 * The view a video track renders into.
 */
public class QNSurfaceView extends SurfaceViewRenderer {
    public QNSurfaceView(Context context) {
        super(context);
    }

    public QNSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
