package cn.org.bjca.signet.coss.component.core.config.constant;

/**
 * Marks the jobs that read the request parameters of a call.
 */
public interface ParamConstants {
}
