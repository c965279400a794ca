// Stand-in for the meeting engine's renderer library (tee3.webrtc), whose native code cannot load here:
// the scaling types of its video views.
package tee3.webrtc;

public class RendererCommon {
    public enum ScalingType { SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED }
}
