/*
 * Adds no fields; the answer is only ResponseBase's error code and message.
 */
package cn.org.bjca.signet.component.core.bean.protocols;

public class PinVerifyResponse extends ResponseBase {

}
