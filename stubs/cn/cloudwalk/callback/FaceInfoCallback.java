// Stand-in for the CloudWalk liveness engine (cn.cloudwalk), an outside native engine no registry
// serves: the calls the liveness plug-in makes.
package cn.cloudwalk.callback;

import cn.cloudwalk.jni.FaceInfo;

public interface FaceInfoCallback {
    void detectFaceInfo(FaceInfo[] faceInfo, int faceNum);
}
