/*
 * Optional extension attached to a ForwardListener, queried through isEnabled while that listener
 * builds its JSON.
 */
package app.rtc.forward;

public class Extension {
    public boolean isEnabled() {
        throw null;
    }
}
