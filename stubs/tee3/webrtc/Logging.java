// Stand-in for the meeting engine's renderer library (tee3.webrtc), whose native code cannot load here:
// the log severities of its Loggable callback.
package tee3.webrtc;

public class Logging {
    public enum Severity { LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR }
}
