/*
 * Declares no members; implementing it adds no constants.
 */
package cn.org.bjca.signet.component.core.constants;

public interface OfflineSignConstants {
}
