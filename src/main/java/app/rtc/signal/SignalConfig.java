/*
 * Receives connection events: open, loss and close, plus errors through RtcErrorSink.
 */
package app.rtc.signal;

import app.rtc.RtcErrorSink;

public interface SignalConfig extends RtcErrorSink {
    void onOpen();

    void onConnectionLost(int closeCode,String reason);

    void onClosed(int closeCode,String reason);

}
