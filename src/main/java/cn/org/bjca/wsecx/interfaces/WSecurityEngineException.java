/*
 * Checked exception of the security engine that keeps the underlying cause attached.
 */
package cn.org.bjca.wsecx.interfaces;

public class WSecurityEngineException extends Exception {
    public WSecurityEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
