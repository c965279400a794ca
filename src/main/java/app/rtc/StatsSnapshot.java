/*
 * Holds one sample of connection statistics as public fields, plus bitrate and frame-rate
 * smoothing filters that live as long as the snapshot.
 */
package app.rtc;

import app.image.util.SmoothedValue;

public class StatsSnapshot {

    public long timestamp;
    public long bytesIn;
    public long bytesOut;
    public long packetsLost;
    public double lossRate;
    public long roundTripTime;
    public double jitter;
    public long frameCount;
    public long frameWidth;
    public long frameHeight;
    public SmoothedValue bitrateFilter = new SmoothedValue(0.9999F);
    public SmoothedValue fpsFilter = new SmoothedValue(0.9999F);
}
