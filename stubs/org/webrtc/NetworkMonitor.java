// Stand-in for the vendor fork of WebRTC (org.webrtc), whose native engine cannot load here: plain
// Java members that the video-call SDK calls, so its code runs and reports the engine callbacks.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor {
    public interface NetworkObserver {
        void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType);
    }

    private static final NetworkMonitor INSTANCE = new NetworkMonitor();
    private final List<NetworkObserver> observers = new ArrayList<>();

    public static NetworkMonitor getInstance() { return INSTANCE; }

    public synchronized void addObserver(NetworkObserver observer) { observers.add(observer); }

    public synchronized void removeObserver(NetworkObserver observer) { observers.remove(observer); }

    /**
     * Watches nothing here, so observers are never called, unlike WebRTC, which reports connection
     * type changes.
     */
    public void startMonitoring(android.content.Context context) {}

    public void stopMonitoring() {}
}
