package cn.priladex.avd;

import android.util.Log;

/**
 * an Rtsp Client, for Android JNI.
 */
public class RtspClient {
    private static final String TAG = "RtspClient";
    private long nativeobj = 0;
    /**
     * The constructor is private, so instances come only from create(), which turns a native
     * failure into null.
     */
    private RtspClient() {
        nativeobj = nativecreate();
        // A 0 handle means no native client was made. Throwing keeps a half-built object from
        // being returned.
        if (0 == nativeobj) {
            throw new RuntimeException("Failed to Create FakeAudioCapturer!");
        }
    }

    private static native long nativecreate();

    /**
     * 创建 RtspClient
     *
     * @return RtspClient: RtspClient instance
     */
    public static RtspClient create() {
        Log.i(TAG, "RtspClient::create ");
        RtspClient client;
        // Any exception during construction is logged and becomes null, so callers must check the
        // result of create().
        try {
            client = new RtspClient();
        } catch (Exception e) {
            Log.e(TAG, "Create RtspClient failed. e:" + e.toString());
            return null;
        }
        Log.i(TAG, "Create RtspClient success.");
        return client;
    }

    /**
     * 销毁RtspClient
     *
     * @param client: RtspClient instance
     */
    public static void destoryClient(RtspClient client) {
        Log.d(TAG, "RtspClient::destoryClient, client:" + client);
        // A null client is ignored.
        if (null == client)
            return;
        client.dispose();

        Log.v(TAG, "destoryClient, out:");
    }
    /**
     * Set data capture module.
     *
     * @param capture: The source of the audio data.
     * @return Returns RESULT_SUCCESS if capture is running successfully;
     * otherwise returns error code.
     */
    public int setAudioCapture(FakeAudioCapturer capture) {
        Log.d(TAG, "RtspClient::setAudioCapture, capture:" + capture);

        // A null argument returns -1 without calling native, and setRender and setVideoCapture do
        // the same. Only the native handle is passed on, not the Java object.
        if (null == capture) {
            Log.e(TAG, "setAudioCapture, capture is null.");
            return -1;
        }

        return nativesetAudioCapture(capture.nativeCapture());
    }
    private native int nativesetAudioCapture(long nativecapture);

    /**
     * Set a Render to display video received.
     *
     * @param render: the render used to display video.
     * @return Returns RESULT_SUCCESS if render is running successfully;
     * otherwise returns error code.
     */
    public int setRender(VideoRenderer render) {
        Log.d(TAG, "RtspClient::setRender, render:" + render);

        if (null == render) {
            Log.e(TAG, "setRender, render is null.");
            return -1;
        }

        return nativesetRender(render.nativeRender());
    }
    private native int nativesetRender(long nativerender);

    /**
     * Set data capture module.
     *
     * @param capture: The source of the video data.
     * @return Returns RESULT_SUCCESS if capture is running successfully;
     * otherwise returns error code.
     */
    public int setVideoCapture(FakeVideoCapturer capture) {
        Log.d(TAG, "RtspClient::setVideoCapture, capture:" + capture);

        if (null == capture) {
            Log.e(TAG, "setVideoCapture, capture is null.");
            return -1;
        }

        return nativesetVideoCapture(capture.nativeCapture());
    }
    private native int nativesetVideoCapture(long nativecapture);

    /**
     * 启动拉取流
     *
     * @param uri      to play
     * @param username, empty or null will ignore username
     * @param password, empty or null will ignore password
     * @return RESULT_SUCCESS, otherwise failed.
     */
    public int start(String uri, String username, String password) {
        // The password is masked in the log, but uri and username are logged as given.
        Log.d(TAG, "RtspClient::start , uri:" + uri + "username:" + username + "password:***");
        return nativestart(uri, username, password);
    }
    private native int nativestart(String uri, String username, String password);
    /**
     * 停止拉取流
     *
     * @return RESULT_SUCCESS, otherwise failed.
     */
    public int stop() {
        Log.d(TAG, "RtspClient::stop ");
        return nativestop();
    }
    private native int nativestop();

    /**
     * Set if enable audio callback encoded data, default is not enabled.
     *
     * @param callbackEncodedData: true enable,false disable.
     * @return Returns RESULT_SUCCESS is success, otherwise failed.
     */
    public int enableAudioCallbackEncoded(boolean callbackEncodedData) {
        Log.d(TAG, "RtspClient::enableAudioCallbackEncoded, callbackEncodedData:" + callbackEncodedData);
        return nativeenableAudioCallbackEncoded(callbackEncodedData);
    }
    private native int nativeenableAudioCallbackEncoded(boolean callbackEncodedData);
    /**
     * Set if enable audio callback pcm data, default is not enabled.
     *
     * @param callbackPcmData: true enable,false disable.
     * @return Returns RESULT_SUCCESS is success, otherwise failed.
     */
    public int enableAudioCallbackPCM(boolean callbackPcmData) {
        Log.d(TAG, "RtspClient::enableAudioCallbackPCM, callbackPcmData:" + callbackPcmData);
        return nativeenableAudioCallbackPCM(callbackPcmData);
    }

    private native int nativeenableAudioCallbackPCM(boolean callbackPCMData);
    /**
     * Set if enable video callback encoded data, default is not enabled.
     *
     * @param callbackEncodedData: true enable,false disable.
     * @return Returns RESULT_SUCCESS is success, otherwise failed.
     */
    public int enableVideoCallbackEncoded(boolean callbackEncodedData) {
        Log.d(TAG, "RtspClient::enableVideoCallbackEncoded, callbackEncodedData:" + callbackEncodedData);
        return nativeenableVideoCallbackEncoded(callbackEncodedData);
    }

    private native int nativeenableVideoCallbackEncoded(boolean callbackEncodedData);
    /**
     * Set if enable video callback yuv data, default is not enabled.
     *
     * @param callbackYUVData: true enable,false disable.
     * @return Returns RESULT_SUCCESS is success, otherwise failed.
     */
    public int enableVideoCallbackYUV(boolean callbackYUVData) {
        Log.d(TAG, "RtspClient::enableVideoCallbackYUV, callbackYUVData:" + callbackYUVData);
        return nativeenableVideoCallbackYUV(callbackYUVData);
    }
    private native int nativeenableVideoCallbackYUV(boolean callbackYUVData);

    public void dispose() {
        // The native client is destroyed at most once. Zeroing nativeobj makes repeated dispose or
        // destoryClient calls no-ops.
        if (0 != this.nativeobj) {
            nativedestroy(this.nativeobj);
            this.nativeobj = 0;
        }
    }

    private static native void nativedestroy(long nativeobj);
}
