package cn.org.bjca.signet.coss.component.core.bean.protocols;

/**
 * Answer to a PIN check.
 */
public class PinVerifyResponse {

}
