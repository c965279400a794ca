// Stand-in for the meeting engine's renderer library (tee3.webrtc), whose native code cannot load here:
// the logger interface that the engine writes its messages to.
package tee3.webrtc;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
