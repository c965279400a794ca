package cn.org.bjca.signet.coss.component.core.state;

/**
 * Shared state of the PIN keyboard: K is the upper-case toggle, L whether the PIN is shown.
 */
public class SignetState {
    /**
     * Static, so every keyboard in the process reads and changes the same two flags.
     */
    public static boolean K;
    public static boolean L;
}
