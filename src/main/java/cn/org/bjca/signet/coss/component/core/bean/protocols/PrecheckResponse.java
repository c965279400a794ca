package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * Answer to a precheck.
 */
public class PrecheckResponse {

}
