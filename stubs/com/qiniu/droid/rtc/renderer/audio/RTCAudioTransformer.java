// Stand-in for the video-call SDK's native audio resampler (libqndroid_amix, Android-only native
// code): the member AudioTransformerHolder calls.
package com.qiniu.droid.rtc.renderer.audio;

public class RTCAudioTransformer {
    public void destroy(long handle) {}
}
