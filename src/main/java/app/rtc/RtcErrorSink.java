package app.rtc;

/**
 * Single callback through which components report an RtcError to their owner.
 */
public interface RtcErrorSink {
    void onError(RtcError rtcError);
}
