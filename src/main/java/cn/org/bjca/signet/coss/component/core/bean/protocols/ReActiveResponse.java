package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * Answer to a reactivation.
 */
public class ReActiveResponse {

}
