// Stand-in for the CloudWalk liveness engine (cn.cloudwalk), an outside native engine no registry
// serves: the calls the liveness plug-in makes.
package cn.cloudwalk.jni;

/** A face found in a frame: its box in the frame. */
public class FaceInfo {
    public int x;
    public int y;
    public int width;
    public int height;
}
