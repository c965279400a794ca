/*
 * Builds an event record stamped with the current wall-clock time, holding an integer code and a
 * mutable parameter map; the type-based constructors chain down, adding the event name and any
 * non-null result code.
 */
package app.event;

import app.rtc.RtcError;


import java.util.HashMap;
import java.util.Map;

public class Report {

    public long timestamp;
    public int eventCode;
    public Map<String, Object> params;

    public Report(int eventCode) {
        this.timestamp = System.currentTimeMillis();
        this.eventCode = eventCode;
        this.params = new HashMap<>();
    }

    public Report(EventType call) {
        this(call.getCode());
        this.params.put("event_name", call.getName());
    }

    public Report(EventType call, RtcError result) {
        this(call);
        if (result != null) {
            this.params.put("result_code", result.getCode());
        }
    }

}
