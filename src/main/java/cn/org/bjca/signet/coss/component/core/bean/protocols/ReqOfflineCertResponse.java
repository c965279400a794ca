package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * Answer to an offline certificate request.
 */
public class ReqOfflineCertResponse {

}
