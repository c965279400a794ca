// Stand-in for the CloudWalk liveness engine (cn.cloudwalk), an outside native engine no registry
// serves: the calls the liveness plug-in makes.
// A plain stand-in: it does no face analysis. Every preview frame counts as the face in view: the
// first frame of a stage reports ready, and a frame during an action step reports that action as
// done (600 + action - 1000); the last frame is kept as the best face.
package cn.cloudwalk;

import android.content.Context;

import cn.cloudwalk.callback.FaceInfoCallback;
import cn.cloudwalk.callback.LivessCallBack;
import cn.cloudwalk.jni.FaceInfo;

public class CloudwalkSDK {
    public enum DetectType {
        LIVE_DETECT
    }

    private static final CloudwalkSDK INSTANCE = new CloudwalkSDK();
    private FaceInfoCallback faceInfoCallback;
    private LivessCallBack livessCallBack;
    private boolean initialised;
    private int stageFlag;
    private int action = -1;
    private byte[] bestFace;
    private int bestWidth;
    private int bestHeight;

    public static CloudwalkSDK getInstance() {
        return INSTANCE;
    }

    public void setOperator(int operator) {
    }

    public void cwSetLivessLevel(int level) {
    }

    /** 0 when started. */
    public int cwInit(Context context, String licence) {
        initialised = true;
        return 0;
    }

    public void cwFaceInfoCallback(FaceInfoCallback callback) {
        faceInfoCallback = callback;
    }

    public void cwLivessInfoCallback(LivessCallBack callback) {
        livessCallBack = callback;
    }

    public void setWorkType(DetectType type) {
    }

    public void setStageflag(int flag) {
        stageFlag = flag;
    }

    public synchronized void cwStartLivess(int action) {
        this.action = action;
    }

    public synchronized void cwStopLivess() {
        action = -1;
    }

    public synchronized void cwResetLivenessTarget() {
        action = -1;
        stageFlag = 1;
    }

    /** A preview frame (NV21) from the camera. */
    public void cwPushFrame(byte[] frame, int width, int height, int orientation) {
        LivessCallBack callBack;
        int done = -1;
        boolean ready = false;
        synchronized (this) {
            if (!initialised || livessCallBack == null) {
                return;
            }
            bestFace = frame.clone();
            bestWidth = width;
            bestHeight = height;
            callBack = livessCallBack;
            if (stageFlag == 1) {
                stageFlag = 0;
                ready = true;
            } else if (action >= 1000) {
                done = 600 + action - 1000;
                action = -1;
            }
        }
        if (faceInfoCallback != null) {
            FaceInfo face = new FaceInfo();
            face.width = width;
            face.height = height;
            faceInfoCallback.detectFaceInfo(new FaceInfo[]{face}, 1);
        }
        if (ready) {
            callBack.detectReady();
        } else if (done >= 0) {
            callBack.detectLivess(done, frame);
        }
    }

    /** 0 when a best face was kept. */
    public synchronized int cwVerifyBestImg() {
        return bestFace != null ? 0 : -1;
    }

    public synchronized byte[] cwGetClipedBestFace() {
        return bestFace;
    }

    public synchronized byte[] cwGetOriBestFace() {
        return bestFace;
    }

    public synchronized byte[] cwGetNextFace() {
        return bestFace;
    }

    public synchronized String cwGetBestInfo() {
        return "{\"width\":" + bestWidth + ",\"height\":" + bestHeight + "}";
    }

    public synchronized String cwGetNextInfo() {
        return cwGetBestInfo();
    }

    public synchronized void cwClearBestFace() {
        bestFace = null;
    }

    public synchronized void cwDestory() {
        initialised = false;
        faceInfoCallback = null;
        livessCallBack = null;
    }
}
