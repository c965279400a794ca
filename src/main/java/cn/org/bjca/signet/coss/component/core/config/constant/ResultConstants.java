package cn.org.bjca.signet.coss.component.core.config.constant;

/**
 * Marks the jobs that write the result of a call.
 */
public interface ResultConstants {
}
