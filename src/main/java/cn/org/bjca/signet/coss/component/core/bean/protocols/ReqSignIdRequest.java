package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * Asks the server for a challenge sign job.
 */
public class ReqSignIdRequest extends RequestBase {

}
