package cn.org.bjca.signet.component.core.callback;

/**
 * Callback declares no methods and only marks flow windows by type.
 */
public class Callbacks {
    /** A window of a component flow (the prompt popup). */
    public interface Callback {
    }
}
